// Stand-in for AppLovin MAX's interstitial ad (outside code); the last one created is kept for tests.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAd {
	public static MaxInterstitialAd last;

	public MaxInterstitialAd(String adUnitId, Activity activity) {
		super(adUnitId, MaxAdFormat.INTERSTITIAL);
		last = this;
	}

	public void setListener(MaxAdListener l) {
		listener = l;
	}

	public void showAd() {
		show();
	}
}
