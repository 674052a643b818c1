// Stand-in for OneSignal's opened-notification result (outside code; obfuscated names as the game calls them).
package com.onesignal;

import org.json.JSONObject;

public class t1_2 {
	private final Notification mNotification;

	public t1_2(Notification notification) {
		mNotification = notification;
	}

	public Notification e() {
		return mNotification;
	}

	/** Notification: g() body, r() id, c() additional data. */
	public static class Notification {
		private final String mBody, mId;
		private final JSONObject mData;

		public Notification(String body, String id, JSONObject data) {
			mBody = body;
			mId = id;
			mData = data;
		}

		public String g() {
			return mBody;
		}

		public String r() {
			return mId;
		}

		public JSONObject c() {
			return mData;
		}
	}
}
