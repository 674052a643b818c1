/*
 * Tests the Facebook bridge's login, logout, user fetch and token refresh. Its native callbacks
 * are shadowed, so each one is appended to Game.natives. setUp clears the current access token
 * before launch, so each test starts logged out. Login goes through an activity started for
 * result: the test sets a token, feeds the result back to the activity and idles the looper so the
 * posted callbacks reach the list.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookTest.ShadowNAFacebookCommunicator.class)
public class FacebookTest {
    @Implements(NAFacebookCommunicator.class)
    public static class ShadowNAFacebookCommunicator {
        @Implementation
        protected static void onLoggedIn(String userId) {
            Game.natives.add("onLoggedIn " + userId);
        }

        @Implementation
        protected static void onLoggedOut() {
            Game.natives.add("onLoggedOut");
        }

        @Implementation
        protected static void onConnectError() {
            Game.natives.add("onConnectError");
        }
    }

    private Taboo taboo;

    @Before
    public void setUp() {
        AccessToken.setCurrentAccessToken(null);
        taboo = Game.start();
    }

    @Test
    public void loginThroughTheActivityResultFetchesTheUser() {
        NAFacebookCommunicator.login();
        // Starting login blocks GL resume while the login screen is up.
        assertTrue(ReflectionHelpers.getField(taboo, "glResumeBlocked"));
        ShadowActivity.IntentForResult login = shadowOf(taboo).getNextStartedActivityForResult();
        // The result fed back below is delivered under this LoginManager request code.
        assertEquals(LoginManager.REQUEST_CODE, login.requestCode);

        // The token is set before the result arrives, so the user fetch that follows finds user id
        // 42.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "42"));
        shadowOf(taboo).receiveResult(login.intent, Activity.RESULT_OK, null);
        Game.idle();

        assertEquals(List.of("onLoggedIn 42"), Game.natives);
        assertTrue(NAFacebookCommunicator.isSessionOpened());
        // The returned result lifts the GL-resume block.
        assertFalse(ReflectionHelpers.getField(taboo, "glResumeBlocked"));
    }

    @Test
    public void cancelledLoginReportsNothing() {
        NAFacebookCommunicator.login();
        // A cancelled result is expected to produce no native call, not even a connect error.
        shadowOf(taboo).receiveResult(shadowOf(taboo).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Game.idle();

        assertTrue(Game.natives.isEmpty());
    }

    @Test
    public void userFetchWithoutATokenIsAConnectError() {
        // setUp left no token, so the fetch is expected to fail.
        NAFacebookCommunicator.fetchUserData();
        Game.idle();

        assertEquals(List.of("onConnectError"), Game.natives);
    }

    @Test
    public void logoutDropsTheTokenAndTellsTheGame() {
        // The first logout, with no token, is expected to report nothing; only the second, with a
        // token set, reports onLoggedOut.
        NAFacebookCommunicator.logOut();
        AccessToken.setCurrentAccessToken(new AccessToken("token", "42"));
        NAFacebookCommunicator.logOut();
        Game.idle();

        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(List.of("onLoggedOut"), Game.natives);
    }

    @Test
    public void refreshFailureIsAConnectError() {
        AccessToken.setCurrentAccessToken(new AccessToken("token", "42"));
        NAFacebookCommunicator.refresh();
        // The stub keeps the pending refresh callback, so the test can fail it by hand.
        AccessToken.pendingRefresh.OnTokenRefreshFailed(new FacebookException("expired"));
        Game.idle();

        // A failed refresh is reported only as a connect error, with no logout.
        assertEquals(List.of("onConnectError"), Game.natives);
    }
}
