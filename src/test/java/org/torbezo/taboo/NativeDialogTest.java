/*
 * Tests the native dialog bridge. NanoAndroidFunctions.nanoDialogSpawner takes a
 * semicolon-separated spec of title, message and up to three button labels, plus a dialog id. Each
 * click reaches the game as buttonClicked with the button index and that id.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Game.ShadowNanoAlertDialog.class)
public class NativeDialogTest {
    /**
     * Idles before reading the latest dialog so any posted show has run; returns null when no
     * dialog was shown.
     */
    private static AlertDialog spawn(String text, int id) {
        NanoAndroidFunctions.nanoDialogSpawner(text, id);
        Game.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void eachButtonReachesTheGameWithItsDialogId() {
        Game.start();
        // No maps to the negative button (index 0), Yes to positive (1) and Later to neutral (2);
        // a fresh dialog is spawned for each button.
        int[] buttons = {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL};
        String[] labels = {"No", "Yes", "Later"};
        for (int i = 0; i < 3; i++) {
            AlertDialog dialog = spawn("Quit;Sure?;No;Yes;Later", 7);
            assertEquals("Sure?", shadowOf(dialog).getMessage());
            assertEquals(labels[i], dialog.getButton(buttons[i]).getText());
            dialog.getButton(buttons[i]).performClick();
            Game.idle();
        }
        assertEquals(Arrays.asList("buttonClicked 0 7", "buttonClicked 1 7", "buttonClicked 2 7"), Game.natives);
    }

    @Test
    public void missingLabelsLeaveOnlyAnEmptyNegativeButton() {
        Game.start();
        // With only a title and message, the negative button still exists with empty text and the
        // positive one is hidden.
        AlertDialog dialog = spawn("Quit;Sure?", 3);
        assertEquals("", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        NanoAlertDialog.cancelAlert();
        assertFalse(dialog.isShowing());

        // Resetting the shadow first makes the null check meaningful: a spec with only a title
        // shows no dialog at all.
        ShadowAlertDialog.reset();
        assertNull(spawn("Quit", 4));
    }
}
