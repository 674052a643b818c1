// Stand-in for the OneSignal SDK's entry class (outside code; obfuscated names as the game calls them): keeps the app id,
// consent, observer, opened handler and last tags sent; the device's user id exists only once a test registers it.
package com.onesignal;

import android.content.Context;

public class z2_2 {
	/** Notification opened handler. */
	public interface y0_2 {
		void notificationOpened(t1_2 result);
	}

	public static class DeviceState {
		private final String mUserId;

		DeviceState(String userId) {
			mUserId = userId;
		}

		public String g() {
			return mUserId;
		}
	}

	public static Context appContext;
	public static String appId, userId, lastTags;
	public static boolean requiresConsent, consentGiven;
	public static k2_2 subscriptionObserver;
	public static y0_2 openedHandler;

	public static void p1(Context context) {
		appContext = context;
	}

	public static void E2(String id) {
		appId = id;
	}

	public static void Z2(boolean required) {
		requiresConsent = required;
	}

	public static void T1(boolean consent) {
		consentGiven = consent;
	}

	public static boolean v3() {
		return consentGiven;
	}

	public static void C(k2_2 observer) {
		subscriptionObserver = observer;
	}

	public static void W2(y0_2 handler) {
		openedHandler = handler;
	}

	public static DeviceState o0() {
		return new DeviceState(userId);
	}

	public static void z2(String tagsJson) {
		if (!requiresConsent || consentGiven) {
			lastTags = tagsJson;
		}
	}
}
