/*
 * Launches the app under Robolectric and prints one line for each component set up along the way.
 * Values are read from the fields the stub SDKs expose, or by reflection for private fields. It
 * asserts nothing, so it fails only when a step throws, such as a NullPointerException for a field
 * that was never set.
 */
package org.torbezo.taboo;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.torbezo.taboo.applovin.RewardedAdController;

/** Starts the game under Robolectric (App, then the launcher activity Taboo) and prints what started. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() {
        Taboo taboo = Game.start();
        Game.idle();
        System.out.println("Application: " + taboo.getApplication().getClass().getName());
        System.out.println("Activity: " + taboo.getClass().getName() + ", bundle version " + Taboo.getBundleVersion()
                + ", store " + AndroidStore.getActiveStore());
        // getChildAt(0) gives null when the content view has no children, and getClass then
        // throws.
        System.out.println("GL view: " + ((ViewGroup) taboo.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
        System.out.println("OneSignal: app id " + OneSignal.appId);
        System.out.println("AppsFlyer: started " + AppsFlyerLib.getInstance().started + ", conversion listener "
                + AppsFlyerLib.getInstance().conversionListener.getClass().getName());
        // The private field is read by name, so renaming it in Taboo breaks this only when the
        // test runs.
        System.out.println("IronSource: " + ReflectionHelpers.getField(taboo, "ironSourceController").getClass().getName());
        // In the stub, last is the most recently made interstitial and loads counts loadAd calls;
        // no load completes unless a test calls loaded().
        System.out.println("AppLovin interstitial: " + MaxInterstitialAd.last.adUnitId + ", loads " + MaxInterstitialAd.last.loads);
        System.out.println("AppLovin rewarded: " + RewardedAdController.getInstance().getClass().getName() + ", ad units "
                + MaxRewardedAd.instances.keySet());
        // The stub sets ready inside a runnable that startConnection posts to the main looper, so
        // this prints true only once that runnable has run.
        System.out.println("Play Billing: client ready " + BillingClient.last.e());
        System.out.println("Google sign-in client: " + Taboo.mGoogleSignInClient.getClass().getName());
        System.out.println("Facebook callback manager: " + Taboo.callbackManager.getClass().getName());
        for (ShadowApplication.Wrapper receiver : shadowOf(taboo.getApplication()).getRegisteredReceivers()) {
            // Filters without actions are skipped because getAction(0) would throw on them; only
            // the first action is printed.
            if (receiver.intentFilter.countActions() > 0) {
                System.out.println("Receiver: " + receiver.broadcastReceiver.getClass().getName() + " for " + receiver.intentFilter.getAction(0));
            }
        }
    }
}
