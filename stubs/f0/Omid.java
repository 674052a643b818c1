// Stand-in for the open-measurement library's entry point, Omid (outside code): activate(context) activates the
// library, which sessions need.
package f0;

import android.content.Context;

public final class Omid {
    private static boolean active;

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
    }

    public static boolean isActive() {
        return active;
    }
}
