// Stand-in for AndroidX's NotificationCompat (outside code; ships only as an AAR): the builder and big-text style
// the game calls, on top of the platform's Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {
	public static class Builder {
		private final Notification.Builder mBuilder;

		public Builder(Context context, String channelId) {
			// This calls the platform's two-argument constructor, which exists only from API 26,
			// whereas AndroidX's builder also runs on older levels.
			mBuilder = new Notification.Builder(context, channelId);
		}

		public Builder setContentTitle(CharSequence title) {
			mBuilder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			mBuilder.setContentText(text);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			mBuilder.setSmallIcon(icon);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			mBuilder.setLargeIcon(icon);
			return this;
		}

		public Builder setTicker(CharSequence ticker) {
			mBuilder.setTicker(ticker);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			mBuilder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setDefaults(int defaults) {
			mBuilder.setDefaults(defaults);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			mBuilder.setContentIntent(intent);
			return this;
		}

		public Builder setGroup(String group) {
			mBuilder.setGroup(group);
			return this;
		}

		public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
			mBuilder.addAction(icon, title, intent);
			return this;
		}

		public Builder setStyle(BigTextStyle style) {
			// A null style throws NullPointerException here, while AndroidX's setStyle accepts
			// null.
			mBuilder.setStyle(style.mStyle);
			return this;
		}

		public Notification build() {
			return mBuilder.build();
		}
	}

	public static class BigTextStyle {
		final Notification.BigTextStyle mStyle = new Notification.BigTextStyle();

		public BigTextStyle bigText(CharSequence text) {
			mStyle.bigText(text);
			return this;
		}
	}
}
