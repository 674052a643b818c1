/*
 * Exercises local notifications end to end. NotificationHandler.scheduleNotifications turns a
 * packed string into alarms, and firing an alarm posts the notification. Tapping it starts Taboo
 * with the story id and message, and the game stores both in the Cocos2dx preferences, whether the
 * tap reaches a running activity through newIntent or launches a new one. cancelAllNotifications
 * then clears the alarms, the shown notification and the stored count.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    @Test
    public void scheduledNotificationShowsOnAlarmAndIsCancelled() throws Exception {
        ActivityController<Taboo> game = Game.launch();
        Taboo taboo = game.get();
        Game.idle();
        // A launch with no notification hands the game nothing.
        assertFalse(Cocos2dxHelper.prefs().contains("AppStoryToOpen"));
        ShadowAlarmManager alarms = shadowOf(taboo.getSystemService(AlarmManager.class));
        NotificationManager nm = taboo.getSystemService(NotificationManager.class);
        // The shadow clock is read before scheduling so the trigger time can be checked exactly.
        long now = ShadowSystem.currentTimeMillis();

        // The malformed entry is skipped; the engine hands non-ASCII text as Java escapes.
        NotificationHandler.scheduleNotifications("caf\\u00e9 time|Title|60|1|7|Read;broken|entry");

        // Only the one well-formed entry is counted. Its |-separated fields are message, title,
        // delay in seconds (60 gives now + 60_000 ms), notification id 1, story id 7 and action
        // label, and ; separates entries.
        assertEquals(1, taboo.getSharedPreferences("Taboo", 0).getInt("scheduledNotificationCount", -1));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(now + 60_000, alarm.getTriggerAtMs());

        alarms.fireAlarm(alarm);
        Game.idle();
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("café time", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("café time", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Read", n.actions[0].title.toString());
        assertEquals("grup_id", n.getGroup());
        // The notification is grouped under grup_id and is cancelled when tapped.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Sending the content intent starts Taboo; REORDER_TO_FRONT brings an existing instance
        // forward instead of stacking a new one.
        n.contentIntent.send();
        Intent tap = shadowOf(taboo).getNextStartedActivity();
        assertEquals(Taboo.class.getName(), tap.getComponent().getClassName());
        assertEquals(7, tap.getIntExtra("storyID", 0));
        assertEquals("café time", tap.getStringExtra("pushMsg"));
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        // The tap reaches the running game, and a game started by the tap, with the story and message.
        game.newIntent(tap);
        Game.idle();
        assertEquals(7, Cocos2dxHelper.prefs().getInt("AppStoryToOpen", 0));
        assertEquals("café time", Cocos2dxHelper.getStringForKey("pushMsg", null));
        // Clearing the preferences between the two deliveries proves the second launch writes the
        // values itself.
        Cocos2dxHelper.prefs().edit().clear().commit();
        Game.launch(tap);
        Game.idle();
        assertEquals(7, Cocos2dxHelper.prefs().getInt("AppStoryToOpen", 0));
        assertEquals("café time", Cocos2dxHelper.getStringForKey("pushMsg", null));

        // Cancelling stores a count of 0 rather than removing the key, since the -1 default is not
        // returned.
        NotificationHandler.cancelAllNotifications();
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(shadowOf(nm).getNotification(1));
        assertEquals(0, taboo.getSharedPreferences("Taboo", 0).getInt("scheduledNotificationCount", -1));
    }
}
