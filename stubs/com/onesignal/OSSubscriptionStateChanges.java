// Stand-in for OneSignal's subscription state change (outside code).
package com.onesignal;

public class OSSubscriptionStateChanges {
	private final OSSubscriptionState mFrom, mTo;

	public OSSubscriptionStateChanges(OSSubscriptionState from, OSSubscriptionState to) {
		mFrom = from;
		mTo = to;
	}

	public OSSubscriptionState getFrom() {
		return mFrom;
	}

	public OSSubscriptionState getTo() {
		return mTo;
	}
}
