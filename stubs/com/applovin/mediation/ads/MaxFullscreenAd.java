// Stand-in for AppLovin MAX's full-screen ad core (outside code): loadAd is counted; the ad is ready only after a test
// delivers a load (loaded()); showAd on a ready ad reports it displayed; closing (hidden()) comes from the test.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public abstract class MaxFullscreenAd {
	public final String adUnitId;
	public final MaxAd ad;
	public MaxAdListener listener;
	public int loads;
	private boolean ready;

	MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
		this.adUnitId = adUnitId;
		ad = () -> format;
	}

	public void loadAd() {
		loads++;
	}

	public boolean isReady() {
		return ready;
	}

	void show() {
		if (ready) {
			ready = false;
			listener.onAdDisplayed(ad);
		}
	}

	public void loaded() {
		ready = true;
		listener.onAdLoaded(ad);
	}

	public void hidden() {
		listener.onAdHidden(ad);
	}
}
