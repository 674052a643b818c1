// Stand-in for Google Play Billing's purchase history record (outside code; obfuscated names as called).
package com.android.billingclient.api;

import org.json.JSONObject;

public class PurchaseHistoryRecord {
	private final JSONObject json;

	PurchaseHistoryRecord(JSONObject json) {
		this.json = json;
	}

	/** getPurchaseToken */
	public String d() {
		return json.optString("purchaseToken");
	}

	/** getSku */
	public String f() {
		return json.optString("productId");
	}
}
