/*
 * Tests OneSignalController. Start-up must initialise OneSignal with the application context, the
 * app id and consent required. Tags are sent only after consent and get device fields added.
 * Subscription changes hand over the user id, and an opened notification is stored in the Cocos2dx
 * preferences. setUp withdraws consent and clears the last tags, the user id and the token counter
 * before starting the game, because all of these are static.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Build;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSSubscriptionState;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.torbezo.lovepassion.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OneSignalControllerTest.ShadowOneSignalController.class)
public class OneSignalControllerTest {
    @Implements(OneSignalController.class)
    public static class ShadowOneSignalController {
        static int tokenNotifications;

        @Implementation
        protected static void sendTokenRecievedNotification() {
            tokenNotifications++;
        }
    }

    private Taboo taboo;

    @Before
    public void setUp() {
        OneSignal.provideUserConsent(false);
        OneSignal.lastTags = null;
        ReflectionHelpers.setStaticField(OneSignalController.class, "userId", "");
        ShadowOneSignalController.tokenNotifications = 0;
        taboo = Game.start();
    }

    @Test
    public void tagsCarryTheDeviceFieldsOnlyAfterConsent() throws Exception {
        assertSame(taboo.getApplicationContext(), OneSignal.appContext);
        assertEquals(taboo.getString(R.string.onesignal_app_id), OneSignal.appId);
        assertTrue(OneSignal.requiresConsent);

        // Before consent, nothing is sent at all.
        OneSignalController.sSendTags("{\"Level\":3}");
        assertNull(OneSignal.lastTags);

        OneSignalController.sConsentGranted();
        OneSignalController.sSendTags("{\"Level\":3}");
        // Device fields are merged into the game's tags: ISO3 country and language of the default
        // locale, OS release, platform Android, manufacturer and model joined by a space, and
        // build type release.
        JSONObject tags = new JSONObject(OneSignal.lastTags);
        assertEquals(3, tags.getInt("Level"));
        assertEquals(Locale.getDefault().getISO3Country(), tags.getString("Country"));
        assertEquals(Locale.getDefault().getISO3Language(), tags.getString("Language"));
        assertEquals(Build.VERSION.RELEASE, tags.getString("OSVer"));
        assertEquals("Android", tags.getString("Platform"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, tags.getString("Model"));
        assertEquals("release", tags.getString("Build"));
    }

    @Test
    public void tagsAreSentWhereTheCountryHasNoIso3Code() throws Exception {
        Locale saved = Locale.getDefault();
        // A locale whose region has no ISO3 country code must still produce tags, with Country
        // empty and Language spa.
        Locale.setDefault(new Locale("es", "419"));
        try {
            OneSignalController.sConsentGranted();
            OneSignalController.sSendTags("{\"Level\":3}");
            JSONObject tags = new JSONObject(OneSignal.lastTags);
            assertEquals("", tags.getString("Country"));
            assertEquals("spa", tags.getString("Language"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void subscriptionGivesTheUserIdOnce() {
        OneSignalController.sConsentGranted();
        // After consent, the user id stays empty until a subscription change arrives.
        assertEquals("", OneSignalController.getUserID());

        // The first change is between two subscribed states; the second goes from unsubscribed
        // with no id to subscribed with p1. After both, the id is p1 and the token was announced
        // once.
        OneSignal.subscriptionObserver.onOSSubscriptionChanged(new OSSubscriptionStateChanges(new OSSubscriptionState(true, "old"), new OSSubscriptionState(true, "p0")));
        OneSignal.subscriptionObserver.onOSSubscriptionChanged(new OSSubscriptionStateChanges(new OSSubscriptionState(false, null), new OSSubscriptionState(true, "p1")));
        Game.idle();

        assertEquals("p1", OneSignalController.getUserID());
        assertEquals(1, ShadowOneSignalController.tokenNotifications);
    }

    @Test
    public void openedNotificationIsStoredForTheGame() throws Exception {
        // The notification's body goes to pushMsg and its id to pushId; the storyId in its
        // additional data, given as the string "5", is parsed into AppStoryToOpen.
        OneSignal.openedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotification("Read on", "n1", new JSONObject("{\"storyId\":\"5\"}"))));
        Game.idle();

        SharedPreferences prefs = Cocos2dxHelper.prefs();
        assertEquals("n1", prefs.getString("pushId", null));
        assertEquals("Read on", prefs.getString("pushMsg", null));
        assertEquals(5, prefs.getInt("AppStoryToOpen", 0));

        // A story id that is not a number opens no story; the rest is stored.
        OneSignal.openedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotification("Again", "n2", new JSONObject("{\"storyId\":\"five\"}"))));
        Game.idle();
        assertEquals("n2", prefs.getString("pushId", null));
        assertEquals(5, prefs.getInt("AppStoryToOpen", 0));
    }
}
