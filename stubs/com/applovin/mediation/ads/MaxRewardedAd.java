// Stand-in for AppLovin MAX's rewarded ad (outside code): one instance per ad unit; the reward comes from the test (rewarded()).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
	public static final Map<String, MaxRewardedAd> instances = new HashMap<>();
	public String placement;

	private MaxRewardedAd(String adUnitId) {
		super(adUnitId, MaxAdFormat.REWARDED);
	}

	public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
		return instances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
	}

	public void setListener(MaxRewardedAdListener l) {
		listener = l;
	}

	public void showAd(String p) {
		placement = p;
		show();
	}

	public void rewarded() {
		((MaxRewardedAdListener) listener).onUserRewarded(ad, new com.applovin.mediation.MaxReward() {
		});
	}
}
