// Stand-in for OneSignal's subscription state change (outside code; obfuscated names as the game calls them): a() from, b() to.
package com.onesignal;

public class l2_2 {
	private final State mFrom, mTo;

	public l2_2(State from, State to) {
		mFrom = from;
		mTo = to;
	}

	public State a() {
		return mFrom;
	}

	public State b() {
		return mTo;
	}

	/** Subscription state: f() subscribed, d() user id. */
	public static class State {
		private final boolean mSubscribed;
		private final String mUserId;

		public State(boolean subscribed, String userId) {
			mSubscribed = subscribed;
			mUserId = userId;
		}

		public boolean f() {
			return mSubscribed;
		}

		public String d() {
			return mUserId;
		}
	}
}
