// Stand-in for Google Play Billing's acknowledgement listener interface (outside code).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
	void onAcknowledgePurchaseResponse(BillingResult result);
}
