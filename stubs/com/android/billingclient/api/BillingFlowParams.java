// Stand-in for Google Play Billing's purchase flow parameters (outside code; obfuscated names as called).
package com.android.billingclient.api;

public class BillingFlowParams {
	public SkuDetails skuDetails;
	public String accountId;

	/** newBuilder */
	public static Builder h() {
		return new Builder();
	}

	public static class Builder {
		private final BillingFlowParams params = new BillingFlowParams();

		public Builder setSkuDetails(SkuDetails details) {
			params.skuDetails = details;
			return this;
		}

		/** setOldSku */
		public Builder d(String oldSku, String oldToken) {
			return this;
		}

		/** setObfuscatedAccountId */
		public Builder b(String accountId) {
			params.accountId = accountId;
			return this;
		}

		/** build */
		public BillingFlowParams a() {
			return params;
		}
	}
}
