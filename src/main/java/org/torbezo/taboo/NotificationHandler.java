/*
 * Schedules and cancels the app's local notifications as alarms that broadcast to
 * LocalNotificationReceiver. scheduleNotifications parses a packed string and builds one
 * PendingIntent per entry, keyed by the entry's id. It then stores the number of well-formed
 * entries in the "Taboo" shared preferences. cancelAllNotifications reads that count back and
 * cancels request codes 1 through count. Both methods build their intents through
 * getPendingIntent, so a cancel can match a scheduled alarm by request code.
 */
package org.torbezo.taboo;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Calendar;
import java.util.Formatter;

import org.apache.commons.lang3.StringEscapeUtils;
import org.cocos2dx.lib.Cocos2dxActivity;

public class NotificationHandler
{
	/**
	 * Each entry must split into at least this many "|" fields: text, title, delay in seconds, id,
	 * story id and extra data. Shorter entries are skipped.
	 */
	private static final int NOTIFICATION_DATA_SIZE = 6;
	private static final String KEY_NOTIFICATION_COUNT = "scheduledNotificationCount";

	public static void cancelAllNotifications()
	{
		final Context context = Cocos2dxActivity.getContext();
		final AlarmManager am = (AlarmManager)(context.getSystemService(Context.ALARM_SERVICE));
		final NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		final SharedPreferences prefs = context.getSharedPreferences(Taboo.class.getSimpleName(), Context.MODE_PRIVATE);
		// Cancels ids 1 through the stored count, so a count of 3 cancels alarms and shown
		// notifications 1, 2 and 3. Zero or a missing key cancels nothing.
		int numberToCancel = prefs.getInt(KEY_NOTIFICATION_COUNT, 0);

		for (int i = 0 ; i < numberToCancel ; ++i)
		{
			// The extras here are null, but PendingIntent matching ignores extras, so the same
			// request code and receiver still find the scheduled intent.
			final PendingIntent intent = getPendingIntent(context, null,null, i+1, null, 0);
			if (intent != null)
			{
				am.cancel(intent);
				nm.cancel(i+1);
			}
		}

		// Reset so that a second call cancels nothing.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_NOTIFICATION_COUNT, 0);
		editor.apply();
	}

	/**
	 * The request code is the id, so each id owns one alarm. FLAG_UPDATE_CURRENT replaces the
	 * extras of an existing intent with that id instead of creating a second one.
	 */
	private static PendingIntent getPendingIntent(final Context context, final String text, final String title, final int id, final String extraData, final int storyId)
	{
		final Intent intent = new Intent(context, LocalNotificationReceiver.class);
		intent.putExtra("notification_id", id);
		intent.putExtra("message", text);
		intent.putExtra("title", title);
		intent.putExtra("action", extraData);
		intent.putExtra("storyID", storyId);

		PendingIntent pendingIntent;
		// From Android 6 on, the intent is also marked immutable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else
		{
			pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		return pendingIntent;
	}

	public static void scheduleNotifications(String entries)
	{
		// Entries are separated by ";". For example, "Hello|Title|60|1|5|open" fires in 60 seconds
		// with id 1 and story 5.
		String[] entryList = entries.split(";");
		int numScheduled = 0;
		final Context context = Cocos2dxActivity.getContext();

		for (String entry : entryList)
		{
			String[] fields = entry.split("\\|");
			if (fields.length < NOTIFICATION_DATA_SIZE)
			{
				continue;
			}

			String text = fields[0];
			final String title = fields[1];

			// A non-numeric delay, id or story id throws NumberFormatException out of the whole
			// call, so the count below is not saved and alarms already set stay in place.
			final int timeOffSet = Integer.parseInt(fields[2]);
			final int index = Integer.parseInt(fields[3]);
			final int storyId = Integer.parseInt(fields[4]);

			final String extraData = fields[5];

			// replace encoded utf8 characters
			String result = null;

			StringBuilder sb = new StringBuilder(text.length());
			Formatter formatter = new Formatter(sb);
			char[] chars = text.toCharArray();
			for (char c : chars)
			{
				if (c < 128)
				{
					sb.append(c);
				}
				else
				{
					formatter.format("\\u%04x", (int) c);
				}
			}
			result = sb.toString();

			text = text.replace(result, StringEscapeUtils.unescapeJava(result));

			final PendingIntent contentIntent = getPendingIntent(context, text, title, index, extraData, storyId);
			// Counted even when no intent comes back, so the stored count is the number of
			// well-formed entries.
			++numScheduled;

			if (contentIntent != null)
			{
				// Schedule notification
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				// The offset is in seconds from now. A zero or negative value puts the trigger
				// time in the past, which AlarmManager fires at once.
				calendar.add(Calendar.SECOND, timeOffSet);

				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// On Android 6 and later, setAndAllowWhileIdle lets the alarm fire during Doze.
				// Both branches use RTC_WAKEUP so the device wakes.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), contentIntent);
				}
				else
				{
					alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), contentIntent);
				}
			}
		}

		SharedPreferences prefs = context.getSharedPreferences(Taboo.class.getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Overwrites any earlier count rather than adding to it.
		editor.putInt(KEY_NOTIFICATION_COUNT, numScheduled);
		editor.apply();
	}
}
