// Stand-in for Google Play Billing's connection listener interface (outside code).
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult result);

	void onBillingServiceDisconnected();
}
