// Stand-in for OneSignal's device state (outside code): the user id it was made with.
package com.onesignal;

public class OSDeviceState {
	private final String mUserId;

	OSDeviceState(String userId) {
		mUserId = userId;
	}

	public String getUserId() {
		return mUserId;
	}
}
