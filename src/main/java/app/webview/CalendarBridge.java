/*
 * Declares a single call that creates a calendar event titled by the given string.
 */
package app.webview;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface CalendarBridge {

    void createCalendarEvent(@NotNull String title, @NotNull Context context);
}
