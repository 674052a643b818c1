/*
 * Lazily creates one controller that owns a MaxInterstitialAd and starts its first load during
 * construction. Game code then uses static methods to show, reload and query the ad. The inherited
 * listener callbacks update the flags and call loadAdInternal, which routes back to loadAd.
 */
package org.torbezo.taboo.applovin;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.torbezo.taboo.Taboo;

public class InterstitialAdController extends BaseAdController
{

    /**
     * Assigned only in the constructor, so it stays null until getInstance has run, or if
     * construction threw.
     */
    private static MaxInterstitialAd interstitialAd;
    private static InterstitialAdController controller = null;

    /***** GLOBAL *****/
    public static InterstitialAdController getInstance() {
        if (controller == null) {
            controller = new InterstitialAdController();
        }
        return controller;
    }

    public static void showAd()
    {
        // Does nothing when no ad is ready; otherwise GL resume is blocked before the ad is shown.
        if (interstitialAd.isReady()) {
            Taboo cocos2dxActivity = (Taboo)Taboo.getContext();
            if (cocos2dxActivity != null) {
                cocos2dxActivity.runOnGLThread(new Runnable(){
                    public void run() {
                        cocos2dxActivity.blockGLResume(true);
                    }
                });
            }
            interstitialAd.showAd();
        }
    }

    public static boolean isAdShowing()
    {
        // Reports false before getInstance has created the controller.
        if (controller == null) return false;
        return controller.adShowing;
    }

    public static boolean isAdAvailable()
    {
        if (controller == null) return false;
        return controller.adAvailable;
    }

    public static void loadAd() {
        // A no-op until getInstance has built both the controller and the ad.
        if (controller != null && interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    private static String getAppLovinInterstitialAdUnitId() {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }

    /***** CLASS *****/
    private InterstitialAdController() {
        // Creation errors are printed and swallowed: the controller still exists but the ad may
        // stay null, which loadAd checks for.
        try {
            interstitialAd = new MaxInterstitialAd(getAppLovinInterstitialAdUnitId(),
                    (Activity) Cocos2dxActivity.getContext());
            interstitialAd.setListener(this);

            // Load the first ad
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAdInternal() {
        loadAd();
    }
}
