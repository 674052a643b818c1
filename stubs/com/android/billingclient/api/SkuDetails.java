// Stand-in for Google Play Billing's SKU details (outside code; obfuscated names as called): read from the store's JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final JSONObject json;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		json = new JSONObject(jsonSkuDetails);
	}

	/** getDescription */
	public String a() {
		return json.optString("description");
	}

	/** getPrice */
	public String k() {
		return json.optString("price");
	}

	/** getPriceAmountMicros */
	public long l() {
		return json.optLong("price_amount_micros");
	}

	/** getPriceCurrencyCode */
	public String m() {
		return json.optString("price_currency_code");
	}

	/** getSku */
	public String n() {
		return json.optString("productId");
	}

	/** getTitle */
	public String p() {
		return json.optString("title");
	}

	/** getType */
	public String q() {
		return json.optString("type");
	}
}
