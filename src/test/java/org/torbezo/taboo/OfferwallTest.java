/*
 * Tests IronSourceController's offerwall. initIronSource reads a user JSON into the IronSource
 * user id and segment, and showOfferWall sets the GL resume block and shows a placement. Offerwall
 * credits become game rewards, with the collected total kept in shared preferences. setUp resets
 * the static IronSource fields before each launch so counts and listeners from earlier tests
 * cannot leak in.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;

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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OfferwallTest.ShadowIronSourceController.class)
public class OfferwallTest {
    @Implements(IronSourceController.class)
    public static class ShadowIronSourceController {
        @Implementation
        protected static void offerWallRewardRecieved(int reward) {
            Game.natives.add("offerWallRewardRecieved " + reward);
        }
    }

    /**
     * udid becomes the IronSource user id, chaptersRead 2 yields segment level 3, totalMoneySpent
     * 4.99 marks the user as paying, and sessionNumber and language go into custom segment fields.
     */
    private static final String USER = "{\"udid\":\"u1\",\"totalMoneySpent\":4.99,\"chaptersRead\":2,\"sessionNumber\":\"7\","
            + "\"ABTestNameGroup\":\"B\",\"campaign\":\"c\",\"network\":\"n\",\"language\":\"de\"}";
    private ActivityController<Taboo> game;

    @Before
    public void setUp() {
        IronSource.listener = null;
        IronSource.appKey = null;
        IronSource.creditRequests = 0;
        IronSource.shownPlacements.clear();
        IronSource.offerwallAvailable = false;
        game = Game.launch();
    }

    @Test
    public void initFromUserJsonSetsUpTheOfferwallAndCreditsAreCheckedOnResume() {
        IronSourceController.initIronSource(USER);
        Game.idle();

        assertEquals("u1", IronSource.userId);
        assertEquals(3, IronSource.segment.level);
        assertTrue(IronSource.segment.paying);
        assertEquals("7", IronSource.segment.custom.get("numberOfSessions"));
        assertEquals("de", IronSource.segment.custom.get("language"));
        assertEquals("YOUR_IRONSOURCE_APP_ID", IronSource.appKey);
        assertFalse(IronSourceController.isOfferwallAvailable());
        // One pause and resume after init triggers exactly one credit request.
        game.pause().resume();
        assertEquals(1, IronSource.creditRequests);
    }

    @Test
    public void initWithAMissingKeySkipsTheSetup() {
        // A JSON holding only udid sets nothing up: neither a listener nor an app key.
        IronSourceController.initIronSource("{\"udid\":\"u2\"}");
        Game.idle();

        assertNull(IronSource.listener);
        assertNull(IronSource.appKey);
        // Showing it after the refused setup does not crash.
        IronSourceController.showOfferWall("store");
        Game.idle();
    }

    @Test
    public void showingBlocksGlResumeUntilTheGameHasFocusAgain() {
        IronSourceController.initIronSource(USER);
        // Availability is forced true so the offerwall is shown. The GL block is already set
        // before idling, while the placement appears only after idling.
        IronSource.offerwallAvailable = true;
        IronSourceController.showOfferWall("store");
        assertTrue(ReflectionHelpers.getField(game.get(), "glResumeBlocked"));
        Game.idle();

        assertEquals(List.of("store"), IronSource.shownPlacements);
        // Losing and then regaining focus is what lifts the block.
        game.windowFocusChanged(false).windowFocusChanged(true);
        assertFalse(ReflectionHelpers.getField(game.get(), "glResumeBlocked"));
    }

    @Test
    public void showingWithoutAnActivityDoesNothing() {
        // Calls RunOfferWall on the static controller after clearing the static mActivity; with no
        // activity, no placement is shown.
        IronSourceController controller = ReflectionHelpers.getStaticField(IronSourceController.class, "controller");
        ReflectionHelpers.setStaticField(IronSourceController.class, "mActivity", null);

        controller.RunOfferWall("store");

        assertTrue(IronSource.shownPlacements.isEmpty());
    }

    @Test
    public void creditsBecomeRewardsWithStoredTotalsAndNegativeCreditsAreRefused() {
        IronSourceController.initIronSource(USER);
        Game.idle();

        // Credit (10, total 10) pays 10. Credit (0, total 50) with the flag true pays 50 - 10 =
        // 40, taken from the total minus the stored 10. Credit -5 is refused with false and pays
        // nothing. The stored total ends at 50.
        assertTrue(IronSource.listener.onOfferwallAdCredited(10, 10, false));
        assertTrue(IronSource.listener.onOfferwallAdCredited(0, 50, true));
        assertFalse(IronSource.listener.onOfferwallAdCredited(-5, 0, false));

        assertEquals(List.of("offerWallRewardRecieved 10", "offerWallRewardRecieved 40"), Game.natives);
        assertEquals(50, game.get().getSharedPreferences("IronSourceController", Context.MODE_PRIVATE)
                .getInt("collectedOfferWallReward", 0));
    }
}
