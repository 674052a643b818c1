// Stand-in for Google Play Billing's consumption parameters (outside code; obfuscated names as called).
package com.android.billingclient.api;

public class ConsumeParams {
	String token;

	/** newBuilder */
	public static Builder b() {
		return new Builder();
	}

	public static class Builder {
		private final ConsumeParams params = new ConsumeParams();

		/** setPurchaseToken */
		public Builder b(String token) {
			params.token = token;
			return this;
		}

		/** build */
		public ConsumeParams a() {
			return params;
		}
	}
}
