// Stand-in for Google Play Billing's purchase history listener interface (outside code).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
	void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records);
}
