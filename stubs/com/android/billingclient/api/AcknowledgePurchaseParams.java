// Stand-in for Google Play Billing's acknowledgement parameters (outside code; obfuscated names as called).
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
	String token;

	/** newBuilder */
	public static Builder b() {
		return new Builder();
	}

	public static class Builder {
		private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

		/** setPurchaseToken */
		public Builder b(String token) {
			params.token = token;
			return this;
		}

		/** build */
		public AcknowledgePurchaseParams a() {
			return params;
		}
	}
}
