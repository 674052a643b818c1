/*
 * Builds and posts a local notification from the extras of a received broadcast. The extras supply
 * the id, title, message, action label and story id. Tapping the notification or its action
 * reopens Taboo with the story id and the message. On Android 8 and later it first makes sure the
 * channel exists, then posts a grouped, auto-cancelling notification on that channel.
 */
package org.torbezo.taboo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.torbezo.lovepassion.R;

/**
 *  Native local notifications receiver
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

	public boolean isLollipop() {
		return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The notification id doubles as the PendingIntent request code. Different ids therefore
		// keep separate intents. A repeated id replaces both the earlier notification and, through
		// FLAG_UPDATE_CURRENT, its extras.
		int notificationId = intent.getIntExtra("notification_id", 0);
		String message = intent.getStringExtra("message");
		String title = intent.getStringExtra("title");
		String action = intent.getStringExtra("action");
		Intent mainIntent = new Intent(context, Taboo.class);
		mainIntent.putExtra("storyID", intent.getIntExtra("storyID", 0));
		// A missing message reaches the activity as "ERROR".
		mainIntent.putExtra("pushMsg", (message != null) ? message : "ERROR");
		// REORDER_TO_FRONT brings an existing Taboo activity forward instead of starting another
		// one.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, mainIntent,
																														PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
																										R.mipmap.ic_launcher);

		NotificationManager mNotificationManager =
			(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // notification channels exist from Android 8 on
			// The id of the channel.
			String id = "ms_channel";
			String name = "Tabou";

			// The channel is created on the first broadcast only; later broadcasts find it and
			// reuse it.
			if (mNotificationManager.getNotificationChannel(id) == null) {
				NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
				mNotificationManager.createNotificationChannel(channel);
			}
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "ms_channel");
		if ((title != null) && !title.isEmpty()) {
			mBuilder.setContentTitle(title);
		}
		mBuilder.setContentText(message);

		// From Lollipop on, the small icon is the status drawable; earlier versions use the
		// launcher icon.
		if (isLollipop()) {
			mBuilder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
		} else {
			mBuilder.setSmallIcon(R.mipmap.ic_launcher);
		}

		// The action button has no icon and fires the same intent as a tap on the notification.
		mBuilder.setLargeIcon(largeIcon)
			.setTicker(message)
			.setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_ALL)
			.setContentIntent(contentIntent)
			.addAction(0, action, contentIntent);

		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(message);
		mBuilder.setStyle(style);

		String GROUP_KEY_WORK = "grup_id";
		mBuilder.setGroup(GROUP_KEY_WORK);

		// Add as notification
		mNotificationManager.notify(notificationId, mBuilder.build());

	}
}
