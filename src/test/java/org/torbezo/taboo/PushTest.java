/*
 * Tests FCMListenerReceiver. Incoming data messages become notifications that open Taboo with the
 * push id and message, and messages from helpshift get their own channel and text. A new token is
 * stored and passed to Helpshift's Core and AppsFlyer, and reaches the native side once the game
 * runs. ShadowTaboo is installed for the whole class.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;
import com.helpshift.Core;

import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTaboo.class)
public class PushTest {
    @Test
    public void messagesBecomeNotifications() {
        FCMListenerReceiver service = Robolectric.setupService(FCMListenerReceiver.class);
        NotificationManager nm = service.getSystemService(NotificationManager.class);

        service.onMessageReceived(new RemoteMessage("sender", Map.of("pushid", "p7")));
        // A message without a message field posts nothing.
        assertNull(shadowOf(nm).getNotification(1));

        service.onMessageReceived(new RemoteMessage("sender", Map.of("message", "Hi", "pushid", "p7")));
        Notification n = shadowOf(nm).getNotification(1);
        // Ordinary pushes use ms_channel under notification id 1, so each new push replaces the
        // one before.
        assertEquals("ms_channel", n.getChannelId());
        assertEquals("Hi", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap intent targets Taboo and carries pushid as pushId and the text as pushMsg.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Taboo.class.getName(), tap.getComponent().getClassName());
        assertEquals("p7", tap.getStringExtra("pushId"));
        assertEquals("Hi", tap.getStringExtra("pushMsg"));

        // A game started by the tap, and a running game tapped again, get the push id and message.
        ActivityController<Taboo> game = Game.launch(tap);
        Game.idle();
        assertEquals("p7", Cocos2dxHelper.getStringForKey("pushId", null));
        assertEquals("Hi", Cocos2dxHelper.getStringForKey("pushMsg", null));
        service.onMessageReceived(new RemoteMessage("sender", Map.of("message", "Yo", "pushid", "p8")));
        // The p8 push replaced notification 1, so its saved intent carries p8 and Yo into the
        // running game.
        game.newIntent(shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent());
        Game.idle();
        assertEquals("p8", Cocos2dxHelper.getStringForKey("pushId", null));
        assertEquals("Yo", Cocos2dxHelper.getStringForKey("pushMsg", null));

        // An origin of helpshift switches to helpshift_channel_id and a fixed support text, still
        // as notification 1.
        service.onMessageReceived(new RemoteMessage("sender", Map.of("origin", "helpshift")));
        n = shadowOf(nm).getNotification(1);
        assertEquals("helpshift_channel_id", n.getChannelId());
        assertEquals("You have new messages from Support", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void newTokenIsStoredAndHandedOn() {
        // Before the game runs, the token is stored and registered; the game reads it once started.
        ReflectionHelpers.setStaticField(Cocos2dxActivity.class, "sContext", null);
        Robolectric.setupService(FCMListenerReceiver.class).onNewToken("tok0");
        assertEquals("tok0", Core.deviceToken);
        assertEquals("tok0", AppsFlyerLib.getInstance().uninstallToken);
        Game.start();
        // The started game reads the stored token as its registration id.
        assertEquals("tok0", FCMHelper.getRegistrationId());

        Robolectric.setupService(FCMListenerReceiver.class).onNewToken("tok1");
        Game.idle();

        assertEquals("tok1", FCMHelper.getRegistrationId());
        assertEquals("tok1", Core.deviceToken);
        assertEquals("tok1", AppsFlyerLib.getInstance().uninstallToken);
        // With the game running, the new token is also handed to the game, and only one
        // setPushRegistrationId entry, for tok1, is recorded.
        assertEquals(List.of("setPushRegistrationId tok1"), Game.natives);
    }
}
