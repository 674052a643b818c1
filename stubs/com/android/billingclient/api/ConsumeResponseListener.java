// Stand-in for Google Play Billing's consumption listener interface (outside code).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
	void onConsumeResponse(BillingResult result, String purchaseToken);
}
