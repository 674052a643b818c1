/*
 * Drives the interstitial and rewarded ad controllers through stub ad objects whose callbacks the
 * tests fire by hand. Shadows replace the controllers' native calls, so each call is appended by
 * name to Game.natives, and the tests compare that list with the expected order. setUp launches
 * the game afresh, picks a rewarded ad created during launch, and clears the natives list so each
 * test sees only its own calls. Game.idle runs the work posted to the main looper and has to run
 * before native calls or reloads can be observed.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.torbezo.taboo.applovin.BaseAdController;
import org.torbezo.taboo.applovin.InterstitialAdController;
import org.torbezo.taboo.applovin.RewardedAdController;

/**
 * Both shadows are registered for the whole class, so every native callback in these tests lands
 * in Game.natives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdsTest.ShadowBaseAdController.class, AdsTest.ShadowRewardedAdController.class})
public class AdsTest {
    @Implements(BaseAdController.class)
    public static class ShadowBaseAdController {
        @Implementation
        protected static void pauseSound() {
            Game.natives.add("pauseSound");
        }

        @Implementation
        protected static void resumeSound() {
            Game.natives.add("resumeSound");
        }

        @Implementation
        protected static void sendChangedAvailabilityNotification() {
            Game.natives.add("availabilityChanged");
        }

        @Implementation
        protected static void videoStarted() {
            Game.natives.add("videoStarted");
        }

        @Implementation
        protected static void interstitialWatched() {
            Game.natives.add("interstitialWatched");
        }
    }

    @Implements(RewardedAdController.class)
    public static class ShadowRewardedAdController extends ShadowBaseAdController {
        @Implementation
        protected static void rewardedVideoWatched() {
            Game.natives.add("rewardedVideoWatched");
        }
    }

    private ActivityController<Taboo> game;
    private MaxRewardedAd rewarded;

    @Before
    public void setUp() {
        // The registry is static and so outlives earlier tests; clearing it before launch leaves
        // only ads from this launch.
        MaxRewardedAd.instances.clear();
        game = Game.launch();
        rewarded = MaxRewardedAd.instances.values().iterator().next();
        // Launch may already have made native calls; clearing here keeps them out of each test's
        // expected list.
        Game.natives.clear();
    }

    private boolean glResumeBlocked() {
        // glResumeBlocked is read from the activity by reflection.
        return ReflectionHelpers.getField(game.get(), "glResumeBlocked");
    }

    @Test
    public void interstitialLoadsShowsAndReloadsWhenHidden() {
        MaxInterstitialAd ad = MaxInterstitialAd.last;
        // Launch starts exactly one load, and nothing is available until the load callback fires.
        assertEquals(1, ad.loads);
        assertFalse(InterstitialAdController.isAdAvailable());

        ad.loaded();
        // idle runs what the load callback posted before availability is checked.
        Game.idle();
        assertTrue(InterstitialAdController.isAdAvailable());
        InterstitialAdController.showAd();
        assertTrue(InterstitialAdController.isAdShowing());
        Game.idle();
        // While the ad shows, the game is expected to hold back GL resume.
        assertTrue(glResumeBlocked());
        ad.hidden();
        Game.idle();

        // Hiding starts a second load, so another interstitial gets ready.
        assertEquals(2, ad.loads);
        assertFalse(InterstitialAdController.isAdShowing());
        // Expected order: availability on load, sound pause and video start on show, the watched
        // event on hide, then availability again once the ad is gone.
        assertEquals(List.of("availabilityChanged", "pauseSound", "videoStarted", "interstitialWatched", "availabilityChanged"),
                Game.natives);
    }

    @Test
    public void loadFailureRetriesWithBackOff() {
        MaxInterstitialAd ad = MaxInterstitialAd.last;
        ad.listener.onAdLoadFailed(ad.adUnitId, null);
        // After the first failure a retry is expected within two seconds, taking the load count
        // from 1 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, ad.loads);

        ad.listener.onAdLoadFailed(ad.adUnitId, null);
        // The second failure waits longer: after 3 s there are still 2 loads, and after 4 s there
        // is a third, so the delay grows between attempts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, ad.loads);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, ad.loads);
        // Each failure is expected to call resumeSound once and to report no change in
        // availability.
        assertEquals(List.of("resumeSound", "resumeSound"), Game.natives);
    }

    @Test
    public void rewardInFocusIsPaidAtOnce() {
        // Focus is gained before the reward arrives, so the reward is paid as soon as the ad
        // reports it.
        game.windowFocusChanged(true);
        rewarded.loaded();
        RewardedAdController.showAd("bonus");
        rewarded.rewarded();
        rewarded.hidden();
        Game.idle();

        // The placement passed to showAd reaches the ad.
        assertEquals("bonus", rewarded.placement);
        // Exactly one reward is paid, and a rewarded ad is not counted as a watched interstitial.
        assertEquals(1, Game.natives.stream().filter("rewardedVideoWatched"::equals).count());
        assertFalse(Game.natives.contains("interstitialWatched"));
        // Hiding reloads the rewarded ad, as it does for interstitials.
        assertEquals(2, rewarded.loads);
    }

    @Test
    public void rewardOutOfFocusWaitsUntilFocusReturns() {
        rewarded.loaded();
        RewardedAdController.showAd("bonus");
        // Focus is lost before the reward is reported.
        game.windowFocusChanged(false);
        rewarded.rewarded();
        Game.idle();
        assertFalse(Game.natives.contains("rewardedVideoWatched"));
        // The reward is held in shouldRewardUser and GL resume stays blocked until focus returns.
        assertTrue(RewardedAdController.getInstance().shouldRewardUser);
        assertTrue(glResumeBlocked());

        // Regaining focus is expected to pay the held reward once, clear the flag and lift the
        // block.
        game.windowFocusChanged(true);
        Game.idle();

        assertEquals(1, Game.natives.stream().filter("rewardedVideoWatched"::equals).count());
        assertFalse(RewardedAdController.getInstance().shouldRewardUser);
        assertFalse(glResumeBlocked());
    }
}
