/*
 * Works like the interstitial controller but wraps a MaxRewardedAd and adds reward delivery. Game
 * code calls getInstance once, then uses the static methods to show, reload and query the ad. When
 * the SDK reports a reward, the game is told at once if Taboo.isInFocus is set. Otherwise
 * shouldRewardUser is set so that rewardUser can be called later, for example when focus returns.
 */
package org.torbezo.taboo.applovin;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.torbezo.taboo.Taboo;

public class RewardedAdController extends BaseAdController implements MaxRewardedAdListener {

    private static MaxRewardedAd rewardedAd;
    private static RewardedAdController controller = null;

    /**
     * A pending-reward flag: onUserRewarded sets it only when the activity is out of focus, and
     * rewardUser clears it.
     */
    public boolean shouldRewardUser = false;

    /***** GLOBAL *****/
    public static RewardedAdController getInstance() {
        if (controller == null) {
            controller = new RewardedAdController();
        }
        return controller;
    }

    public static void showAd(String placement)
    {
        // When no ad is ready the call is ignored; the placement string is passed straight to the
        // SDK.
        if (rewardedAd.isReady()) {
            Taboo cocos2dxActivity = (Taboo)Taboo.getContext();
            if (cocos2dxActivity != null) {
                cocos2dxActivity.runOnGLThread(new Runnable(){
                    public void run() {
                        cocos2dxActivity.blockGLResume(true);
                    }
                });
            }
            rewardedAd.showAd(placement);
        }
    }

    public static boolean isAdShowing()
    {
        if (controller == null) return false;
        return controller.adShowing;
    }

    public static boolean isAdAvailable()
    {
        if (controller == null) return false;
        return controller.adAvailable;
    }

    public static void loadAd() {
        // Stays inert until getInstance has created the controller and the ad.
        if (controller != null && rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }

    public static native void rewardedVideoWatched();

    private static String getAppLovinRewardedAdUnitId() {
        return "YOUR_REWARDED_AD_UNIT_ID";
    }

    /***** CLASS *****/
    private RewardedAdController() {
        // Errors are printed and swallowed, so rewardedAd may remain null after construction.
        try {
            // Rewarded ads
            rewardedAd = MaxRewardedAd.getInstance(getAppLovinRewardedAdUnitId(),
                    (Activity)Cocos2dxActivity.getContext());
            rewardedAd.setListener(this);

            // Load the first ad
            rewardedAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAdInternal() {
        loadAd();
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {
        // Sets the showing flag on video start, in addition to the base class setting it on
        // display.
        adShowing = true;
    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        // Rewarded ad was displayed and user should receive the reward
        adShowing = false;
        if (Taboo.isInFocus) {
            rewardUser();
        }
        else {
            shouldRewardUser = true;
        }
    }

    public void rewardUser() {
        Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        cocos2dxActivity.runOnGLThread(new Runnable(){
            public void run() {
                rewardedVideoWatched();
            }
        });
        // The flag is cleared right away, before the posted runnable runs on the GL thread, so a
        // second call can post a second reward.
        shouldRewardUser = false;
    }
}
