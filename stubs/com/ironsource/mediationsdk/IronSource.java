// Stand-in for the IronSource SDK (outside code): keeps the user, segment and listener; showing the offerwall
// is recorded and reported opened, or failed while none is available; credits come only from a test's call to the
// listener; no offerwall until a test says.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import java.util.ArrayList;
import java.util.List;

public class IronSource {
	public enum AD_UNIT { OFFERWALL }

	public static String userId, appKey;
	public static IronSourceSegment segment;
	public static OfferwallListener listener;
	public static boolean offerwallAvailable;
	public static int creditRequests;
	public static final List<String> shownPlacements = new ArrayList<>();

	public static void setUserId(String id) {
		userId = id;
	}

	public static void setSegment(IronSourceSegment s) {
		segment = s;
	}

	public static void init(Activity activity, String key, AD_UNIT... units) {
		appKey = key;
	}

	public static void setOfferwallListener(OfferwallListener l) {
		listener = l;
	}

	public static void shouldTrackNetworkState(Context context, boolean track) {
	}

	public static void showOfferwall(String placement) {
		shownPlacements.add(placement);
		if (listener == null) return;
		if (offerwallAvailable) {
			listener.onOfferwallOpened();
		} else {
			listener.onOfferwallShowFailed(new IronSourceError());
		}
	}

	public static void getOfferwallCredits() {
		creditRequests++;
	}

	public static boolean isOfferwallAvailable() {
		return offerwallAvailable;
	}

	public static void setConsent(boolean given) {
	}
}
