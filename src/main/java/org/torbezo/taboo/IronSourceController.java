/*
 * Sets up the ironSource offerwall and turns the credits it reports into game rewards passed to
 * native code. The constructor stores the activity, its application context and itself in static
 * fields. initIronSource must run after that, because it posts Initialize to the UI thread.
 * Initialize parses the user JSON, builds an audience segment and starts the SDK with the
 * listener. showOfferWall and checkForUncollectedOfferWallRewards then drive the listener, which
 * keeps a count of credits already paid out in private shared preferences.
 */
package org.torbezo.taboo;

import android.content.Context;
import android.content.SharedPreferences;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class IronSourceController {
	private static final String TAG = "IronSourceController";
	/**
	 * Stays empty until Initialize reads "udid", so checkForUncollectedOfferWallRewards asks for
	 * nothing before then.
	 */
	private String userId = "";
	private static final String IRONSOURCE_APP_ID = "YOUR_IRONSOURCE_APP_ID";
	private static final String IRONSOURCE_APP_ID_DEBUG = "YOUR_IRONSOURCE_APP_ID";
	private static IronSourceController controller = null;
	private static Cocos2dxActivity mActivity = null;
	private Context mContext = null;
	private static String interstitialPlacementName = "DefaultInterstitial";

	private OfferwallListener ISOfferWallListener = new OfferwallListener() {
		@Override
		public void onOfferwallAvailable(boolean available) {

		}

		@Override
		public void onOfferwallOpened() {
		}

		@Override
		public void onOfferwallShowFailed(IronSourceError ironSourceError) {
		}

		@Override
		public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
			// Negative credits are refused by returning false, so nothing is paid and nothing is
			// stored.
			if (credits < 0) return false;

			SharedPreferences sharedPref = mContext.getSharedPreferences(IronSourceController.class.getSimpleName(),
																																	 Context.MODE_PRIVATE);
			int collectedValue = sharedPref.getInt("collectedOfferWallReward", 0);
			int incomingReward = credits;

			// With a running total, only the part above what was already collected is paid.
			// Example: stored 30 and totalCredits 50 pays 20 and stores 50. With nothing stored
			// yet, collectedValue becomes the total, so the first total pays 0 and only sets the
			// baseline. Without the flag, credits 5 over stored 30 pays 5 and stores 35.
			if (totalCreditsFlag) {
				if (collectedValue == 0) collectedValue = totalCredits;
				incomingReward = totalCredits - collectedValue;
			}

			offerWallRewardRecieved(incomingReward);

			SharedPreferences.Editor preferenceEditor = sharedPref.edit();
			preferenceEditor.putInt("collectedOfferWallReward", collectedValue + incomingReward);
			// commit writes synchronously, so the new collected count is saved before true is
			// returned to the SDK.
			preferenceEditor.commit();
			return true;
		}

		@Override
		public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
		}

		@Override
		public void onOfferwallClosed() {
		}
	};

	public IronSourceController(Cocos2dxActivity activity) {
		mContext = activity.getApplicationContext();
		mActivity = activity;
		controller = this;
	}

	public void Initialize(String userInfo) {
		try {
			// A missing key or malformed JSON throws and is caught below, and init is then never
			// reached. The user id may already have been passed to IronSource if only a later key
			// fails.
			JSONObject reader = new JSONObject(userInfo);
			userId = reader.getString("udid");
			IronSource.setUserId(userId);

			IronSourceSegment segment = new IronSourceSegment();
			segment.setIAPTotal(reader.getDouble("totalMoneySpent"));
			// Totals of 0.0001 or less count as non-paying.
			segment.setIsPaying(reader.getDouble("totalMoneySpent") > 0.0001);
			// The level is one more than the chapters read, so a reader with 0 chapters is level
			// 1.
			segment.setLevel(reader.getInt("chaptersRead") + 1);
			segment.setCustom("numberOfSessions", reader.getString("sessionNumber"));
			segment.setCustom("ABTestNameGroup", reader.getString("ABTestNameGroup"));
			segment.setCustom("campaignType", reader.getString("campaign"));
			segment.setCustom("network", reader.getString("network"));
			segment.setCustom("language", reader.getString("language"));

			IronSource.setSegment(segment);
			IronSource.init(mActivity, IRONSOURCE_APP_ID, IronSource.AD_UNIT.OFFERWALL);
			IronSource.setOfferwallListener(ISOfferWallListener);
			IronSource.shouldTrackNetworkState(mActivity, true);
			SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void RunOfferWall(String placement) {
		if (mActivity == null) {
			return;
		}
		IronSource.showOfferwall(placement);
	}

	public void checkForUncollectedOfferWallRewards() {
		if (!userId.isEmpty()) IronSource.getOfferwallCredits();
	}

	public static native void offerWallRewardRecieved(int reward);

	/**
	 * Uses mActivity directly, so the constructor must have run first.
	 */
	public static void initIronSource(final String userInfo) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (controller != null) {
					controller.Initialize(userInfo);
				}
			}
		});

	}

	public static boolean isOfferwallAvailable() {
		return IronSource.isOfferwallAvailable();
	}

	public static void showOfferWall(final String placement) {
		((Taboo) mActivity).blockGLResume(true);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (controller != null) {
					controller.RunOfferWall(placement);
				} else {
					((Taboo) mActivity).blockGLResume(false);
				}
			}
		});
	}

	public static void setGdprConsentGiven() {
		IronSource.setConsent(true);
	}

}
