// Stand-in for OneSignal's opened-notification result (outside code).
package com.onesignal;

public class OSNotificationOpenedResult {
	private final OSNotification mNotification;

	public OSNotificationOpenedResult(OSNotification notification) {
		mNotification = notification;
	}

	public OSNotification getNotification() {
		return mNotification;
	}
}
