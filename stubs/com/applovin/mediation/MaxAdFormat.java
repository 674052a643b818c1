// Stand-in for AppLovin MAX's ad formats (outside code).
package com.applovin.mediation;

public final class MaxAdFormat {
	public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat(), REWARDED = new MaxAdFormat();

	private MaxAdFormat() {
	}
}
