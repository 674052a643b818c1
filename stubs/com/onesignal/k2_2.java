// Stand-in for OneSignal's subscription observer (outside code; obfuscated name as the game uses it).
package com.onesignal;

public interface k2_2 {
	void onOSSubscriptionChanged(l2_2 stateChanges);
}
