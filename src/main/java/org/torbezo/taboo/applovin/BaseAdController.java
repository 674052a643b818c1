/*
 * Tracks whether an AppLovin MAX full-screen ad is available or showing, and passes its lifecycle
 * on to native game code through static native methods. Subclasses own the ad object and supply
 * loadAdInternal, which this class calls again after a load failure, a hide or a display failure.
 * Each availability change is posted to the GL thread with runOnGLThread, so the native
 * notification runs there. While an ad is displayed, sound is paused and GL resume is blocked; the
 * display-failure path undoes both.
 */
package org.torbezo.taboo.applovin;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinPrivacySettings;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.torbezo.taboo.Taboo;

public abstract class BaseAdController implements MaxAdListener {
    /**
     * adShowing is true from display until the ad is hidden or fails to show; adAvailable is true
     * only between a successful load and the next display, hide or failure.
     */
    protected boolean adShowing      = false;
    protected boolean adAvailable    = false;
    /**
     * Counts consecutive load failures to drive the backoff; onAdLoaded resets it so the next
     * failure waits two seconds again.
     */
    private   int     retryAttempt;

    /**
     * Takes no argument, so it can only grant consent and never withdraw it.
     */
    public static void setGdprConsentGiven() {
        AppLovinPrivacySettings.setHasUserConsent(true,
                Cocos2dxActivity.getContext());
    }

    public static void sendChangedAvailabilityNotificationOnGLThread()
    {
        Taboo cocos2dxActivity = (Taboo)Taboo.getContext();
        // With no activity context the notification is skipped, not queued.
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(new Runnable(){
                public void run() {
                    BaseAdController.sendChangedAvailabilityNotification();
                }
            });
        }
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        // Reset retry attempt
        retryAttempt = 0;
        adShowing = false;
        adAvailable = true;
        sendChangedAvailabilityNotificationOnGLThread();
    }

    public abstract void loadAdInternal();

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Retry with exponentially higher delays up to a maximum delay (64 seconds)
        retryAttempt++;
        // The exponent is capped at six: attempt 1 waits 2000 ms, attempt 3 waits 8000 ms, and
        // attempt 7 or later waits 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        // A Handler built with no argument is bound to the calling thread's looper, so the delayed
        // reload runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdInternal();
            }
        }, delayMillis);
        adAvailable = false;
        resumeSound();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        adAvailable = false;
        adShowing = true;
        pauseSound();

        Taboo cocos2dxActivity = (Taboo)Taboo.getContext();
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(new Runnable(){
                public void run() {
                    // Blocking GL resume keeps the game from resuming rendering under the ad;
                    // onAdDisplayFailed passes false to unblock it.
                    cocos2dxActivity.blockGLResume(true);
                    videoStarted();
                }
            });
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        adAvailable = false;
        adShowing = false;
        // Starts the next load at once, so another ad can be ready before the game asks for it.
        loadAdInternal();

        // Only interstitials report a watched event here; rewarded ads report through the
        // subclass's reward callback.
        if (ad.getFormat() == MaxAdFormat.INTERSTITIAL)
        {
            Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
            cocos2dxActivity.runOnGLThread(new Runnable(){
                public void run() {
                    interstitialWatched();
                }
            });
        }
        sendChangedAvailabilityNotificationOnGLThread();
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        loadAdInternal();
        adAvailable = false;
        adShowing = false;
        resumeSound();
        sendChangedAvailabilityNotificationOnGLThread();

        Taboo cocos2dxActivity = (Taboo)Taboo.getContext();
        if (cocos2dxActivity != null) {
            cocos2dxActivity.runOnGLThread(new Runnable(){
                public void run() {
                    cocos2dxActivity.blockGLResume(false);
                }
            });
        }
    }

    public static native void pauseSound();
    public static native void resumeSound();
    public static native void sendChangedAvailabilityNotification();
    public static native void videoStarted();
    public static native void interstitialWatched();
}
