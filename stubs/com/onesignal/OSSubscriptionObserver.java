// Stand-in for OneSignal's subscription observer (outside code).
package com.onesignal;

public interface OSSubscriptionObserver {
	void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
