// Stand-in for the OneSignal SDK's entry class (outside code): keeps the app id,
// consent, observer, opened handler and last tags sent; the device's user id exists only once a test registers it.
package com.onesignal;

import android.content.Context;

public class OneSignal {
	public interface OSNotificationOpenedHandler {
		void notificationOpened(OSNotificationOpenedResult result);
	}

	public static Context appContext;
	public static String appId, userId, lastTags;
	public static boolean requiresConsent, consentGiven;
	public static OSSubscriptionObserver subscriptionObserver;
	public static OSNotificationOpenedHandler openedHandler;

	public static void initWithContext(Context context) {
		appContext = context;
	}

	public static void setAppId(String id) {
		appId = id;
	}

	public static void setRequiresUserPrivacyConsent(boolean required) {
		requiresConsent = required;
	}

	public static void provideUserConsent(boolean consent) {
		consentGiven = consent;
	}

	public static boolean userProvidedPrivacyConsent() {
		return consentGiven;
	}

	public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
		subscriptionObserver = observer;
	}

	public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
		openedHandler = handler;
	}

	public static OSDeviceState getDeviceState() {
		return new OSDeviceState(userId);
	}

	public static void sendTags(String tagsJson) {
		if (!requiresConsent || consentGiven) {
			lastTags = tagsJson;
		}
	}
}
