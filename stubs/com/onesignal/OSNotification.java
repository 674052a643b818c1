// Stand-in for OneSignal's notification (outside code): body, id and additional data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
	private final String mBody, mId;
	private final JSONObject mData;

	public OSNotification(String body, String id, JSONObject data) {
		mBody = body;
		mId = id;
		mData = data;
	}

	public String getBody() {
		return mBody;
	}

	public String getNotificationId() {
		return mId;
	}

	public JSONObject getAdditionalData() {
		return mData;
	}
}
