// Stand-in for Google Play Billing's purchase (outside code; obfuscated names as called): read from the store's JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
	private final String original, signature;
	final JSONObject json;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		original = jsonPurchaseInfo;
		this.signature = signature;
		json = new JSONObject(jsonPurchaseInfo);
	}

	/** The same purchase as the store reports it once acknowledged. */
	Purchase acknowledged() {
		try {
			return new Purchase(new JSONObject(original).put("acknowledged", true).toString(), signature);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** getOrderId */
	public String c() {
		return json.optString("orderId");
	}

	/** getOriginalJson */
	public String d() {
		return original;
	}

	/** getPurchaseState: 1 purchased, 2 pending, 0 unspecified */
	public int f() {
		switch (json.optInt("purchaseState", 0)) {
			case 0: return 1;
			case 4: return 2;
			default: return 0;
		}
	}

	/** getPurchaseTime */
	public long g() {
		return json.optLong("purchaseTime");
	}

	/** getPurchaseToken */
	public String h() {
		return json.optString("purchaseToken");
	}

	/** getSignature */
	public String i() {
		return signature;
	}

	/** getSku */
	public String j() {
		return json.optString("productId");
	}

	/** isAcknowledged */
	public boolean k() {
		return json.optBoolean("acknowledged", true);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Purchase && original.equals(((Purchase) o).original);
	}

	@Override
	public int hashCode() {
		return original.hashCode();
	}

	public static class PurchasesResult {
		private final BillingResult result;
		private final List<Purchase> list;

		public PurchasesResult(BillingResult result, List<Purchase> list) {
			this.result = result;
			this.list = list;
		}

		/** getBillingResult */
		public BillingResult a() {
			return result;
		}

		/** getPurchasesList */
		public List<Purchase> b() {
			return list;
		}
	}
}
