/*
 * Robolectric tests that launch the Taboo activity and check what its start sets up: the Firebase,
 * Bugfender, OneSignal, AppsFlyer, IronSource, AppLovin, billing and sign-in pieces, the GL view
 * and the network receiver. They also cover store selection from the version name, GL view sizing
 * and the OpenUDID binder. Many checks read or write private fields through ReflectionHelpers, so
 * renaming a field such as glResumeBlocked or ironSourceController breaks them at run time, not at
 * compile time. Lifecycle calls on the ActivityController are chained, and the chain order is the
 * order the activity sees.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.bugfender.sdk.Bugfender;
import com.google.firebase.FirebaseApp;
import com.ironsource.mediationsdk.IronSource;
import com.onesignal.OneSignal;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.torbezo.lovepassion.R;
import org.torbezo.taboo.applovin.RewardedAdController;
import org.torbezo.taboo.cocosextension.ResizingGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    /**
     * Returns true as soon as any receiver registered on the application's shadow is a
     * NetworkChangeReceiver, and false when none is, so the same check works before and after
     * destroy.
     */
    private static boolean networkReceiverRegistered(Taboo taboo) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(taboo.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof NetworkChangeReceiver) return true;
        }
        return false;
    }

    @Test
    public void appAndTabooStartEveryController() {
        // One launch must set up every listed piece; pause, stop and destroy must then drop the
        // network receiver and flip the value of BillingClient.last.e() back to false.
        ActivityController<Taboo> game = Game.launch();
        Taboo taboo = game.get();
        Game.idle();
        assertTrue(taboo.getApplication() instanceof App);
        assertNotNull(FirebaseApp.getInstance());
        assertNotNull(Bugfender.appKey);
        assertSame(taboo, Cocos2dxActivity.getContext());
        // Only the first child of android.R.id.content is checked, so adding another view ahead of
        // the GL surface fails this line.
        assertTrue(((ViewGroup) taboo.findViewById(android.R.id.content)).getChildAt(0) instanceof ResizingGLSurfaceView);
        assertEquals(taboo.getString(R.string.onesignal_app_id), OneSignal.appId);
        assertTrue(AppsFlyerLib.getInstance().conversionListener instanceof AppsFlyerConversionHandler);
        assertTrue(AppsFlyerLib.getInstance().started);
        assertNotNull(ReflectionHelpers.getField(taboo, "ironSourceController"));
        // Exactly one interstitial load is expected after start; a second load during launch would
        // make this 2.
        assertEquals(1, MaxInterstitialAd.last.loads);
        // The rewarded ad for this unit id must use the shared RewardedAdController singleton as
        // its listener, not a separate instance.
        assertSame(RewardedAdController.getInstance(), MaxRewardedAd.instances.get("YOUR_REWARDED_AD_UNIT_ID").listener);
        assertTrue(BillingClient.last.e());
        assertNotNull(Taboo.mGoogleSignInClient);
        assertNotNull(Taboo.callbackManager);
        assertTrue(networkReceiverRegistered(taboo));

        game.pause().stop().destroy();
        assertFalse(networkReceiverRegistered(taboo));
        assertFalse(BillingClient.last.e());
    }

    @Test
    public void returningToTheGameRechecksCreditsAndPaysADeferredReward() {
        ActivityController<Taboo> game = Game.launch();
        Taboo taboo = game.get();
        // A user id is put on the private ironSourceController before resuming, and the expected
        // credit request is counted relative to the value read next, so requests made by earlier
        // tests do not matter.
        ReflectionHelpers.setField(ReflectionHelpers.getField(taboo, "ironSourceController"), "userId", "u-1");
        int creditRequests = IronSource.creditRequests;
        // The GL resume block and a pending reward are both set before focus is lost and the
        // activity is paused and resumed.
        taboo.blockGLResume(true);
        RewardedAdController.getInstance().shouldRewardUser = true;
        game.windowFocusChanged(false).pause().resume();
        assertEquals(creditRequests + 1, IronSource.creditRequests);
        // Without window focus, resume leaves the block in place.
        assertFalse(Taboo.isInFocus);
        assertTrue(ReflectionHelpers.getField(taboo, "glResumeBlocked"));

        // Regaining focus is what lifts the block and pays the pending reward, clearing
        // shouldRewardUser.
        game.windowFocusChanged(true);
        assertTrue(Taboo.isInFocus);
        assertFalse(ReflectionHelpers.getField(taboo, "glResumeBlocked"));
        assertFalse(RewardedAdController.getInstance().shouldRewardUser);
    }

    @Test
    public void storeFollowsTheBundleVersion() {
        Taboo taboo = Game.start();
        assertEquals("1.0", Taboo.getBundleVersion());
        assertEquals("google", AndroidStore.getActiveStore().toString());
        shadowOf(taboo.getPackageManager()).getInternalMutablePackageInfo(taboo.getPackageName()).versionName = "1.0c";
        assertEquals(AndroidStore.CATAPPULT, AndroidStore.getActiveStore());
    }

    @Test
    public void glViewHandsTheRendererItsSmallerSideFirst() {
        // For the landscape pair (1920, 1080) the renderer must get width 1080 and height 1920,
        // and for the portrait pair (720, 1280) width 720 and height 1280, so the smaller side
        // always becomes the width.
        ResizingGLSurfaceView view = new ResizingGLSurfaceView(Game.start());
        Cocos2dxRenderer renderer = ReflectionHelpers.getField(view, "mCocos2dxRenderer");
        for (int[] size : new int[][] {{1920, 1080}, {720, 1280}}) {
            ReflectionHelpers.callInstanceMethod(ResizingGLSurfaceView.class, view, "onSizeChanged", ClassParameter.from(int.class, size[0]),
                    ClassParameter.from(int.class, size[1]), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0));
            assertEquals(Math.min(size[0], size[1]), renderer.screenWidth);
            assertEquals(Math.max(size[0], size[1]), renderer.screenHeight);
        }
    }

    @Test
    public void openUdidServiceAnswersTheStoredId() {
        OpenUDID_service service = Robolectric.setupService(OpenUDID_service.class);
        service.getSharedPreferences("openudid_prefs", 0).edit().putString("openudid", "udid-42").commit();
        IBinder binder = service.onBind(new Intent("org.OpenUDID.GETUDID"));
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInt(7);
        // Rewinds the data parcel after writing so the binder reads the int from the start; the
        // reply is rewound the same way before it is read.
        data.setDataPosition(0);
        assertTrue(ReflectionHelpers.callInstanceMethod(binder, "onTransact", ClassParameter.from(int.class, 1),
                ClassParameter.from(Parcel.class, data), ClassParameter.from(Parcel.class, reply), ClassParameter.from(int.class, 0)));
        reply.setDataPosition(0);
        assertEquals(7, reply.readInt());
        assertEquals("udid-42", reply.readString());
    }
}
