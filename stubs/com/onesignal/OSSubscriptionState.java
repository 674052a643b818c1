// Stand-in for OneSignal's subscription state (outside code).
package com.onesignal;

public class OSSubscriptionState {
	private final boolean mSubscribed;
	private final String mUserId;

	public OSSubscriptionState(boolean subscribed, String userId) {
		mSubscribed = subscribed;
		mUserId = userId;
	}

	public boolean isSubscribed() {
		return mSubscribed;
	}

	public String getUserId() {
		return mUserId;
	}
}
