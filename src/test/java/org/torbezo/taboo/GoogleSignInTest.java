/*
 * Tests the Google sign-in round trip with ShadowTaboo installed. setUp starts the game, asks
 * GoogleSignInController to sign in and captures the activity it started for a result. Each test
 * then feeds a result back and checks the signed-in state and what was recorded in Game.natives.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTaboo.class)
public class GoogleSignInTest {
    private Taboo taboo;
    private ShadowActivity.IntentForResult signIn;

    @Before
    public void setUp() {
        taboo = Game.start();
        GoogleSignInController.signIn();
        signIn = shadowOf(taboo).getNextStartedActivityForResult();
    }

    @Test
    public void signInThroughTheActivityResultThenSignOut() {
        // Sign-in must use the GOOGLE_LOGIN request code and set the GL resume block while it
        // waits for the result.
        assertEquals(ActivityRequestCode.GOOGLE_LOGIN.getValue(), signIn.requestCode);
        assertTrue(ReflectionHelpers.getField(taboo, "glResumeBlocked"));

        // A RESULT_OK reply carrying account "g1" must sign in, give "g1" as the user id and lift
        // the GL block.
        shadowOf(taboo).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "g1"));
        Game.idle();
        assertTrue(GoogleSignInController.isSignedIn());
        assertEquals("g1", GoogleSignInController.getUserId());
        assertFalse(ReflectionHelpers.getField(taboo, "glResumeBlocked"));

        GoogleSignInController.signOut();
        Game.idle();
        assertFalse(GoogleSignInController.isSignedIn());
        // Sign-in and sign-out each add exactly one entry, in that order.
        assertEquals(List.of("googleSignInSucessfull", "googleSignOutSucessfull"), Game.natives);
    }

    @Test
    public void cancelledSignInLeavesTheUserSignedOut() {
        // A cancelled result with no data intent must leave no entry and no signed-in user.
        shadowOf(taboo).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        Game.idle();

        assertFalse(GoogleSignInController.isSignedIn());
        assertTrue(Game.natives.isEmpty());
    }
}
