package org.torbezo.taboo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.torbezo.taboo.applovin.InterstitialAdController;
import org.torbezo.taboo.applovin.RewardedAdController;
import org.torbezo.taboo.purchase.InappPurchaseManager;
import org.torbezo.taboo.purchase.billing.PlayBillingManager;

/** Starts the game as Robolectric starts the app, and records the calls into the C++ game (shadows of its natives). */
public final class Game {
    public static final List<String> natives = new ArrayList<>();

    /** Launches Taboo afresh: the game's singletons outlive a test in a reused sandbox, so they are dropped first. */
    public static ActivityController<Taboo> launch() {
        return launch(null);
    }

    /** Launches Taboo afresh with the given start intent (null: the launcher's). */
    public static ActivityController<Taboo> launch(Intent intent) {
        ReflectionHelpers.setStaticField(PlayBillingManager.class, "instance", null);
        ReflectionHelpers.setStaticField(InterstitialAdController.class, "controller", null);
        ReflectionHelpers.setStaticField(RewardedAdController.class, "controller", null);
        ReflectionHelpers.setStaticField(OneSignalController.class, "mSingleton", null);
        natives.clear();
        return Robolectric.buildActivity(Taboo.class, intent).setup();
    }

    public static Taboo start() {
        return launch().get();
    }

    public static Context context() {
        return Cocos2dxActivity.getContext();
    }

    /** Runs what the game posted to its GL thread (the main looper here). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Implements(NanoAlertDialog.class)
    public static class ShadowNanoAlertDialog {
        @Implementation
        protected static void buttonClicked(int buttonID, int dialogID) {
            natives.add("buttonClicked " + buttonID + " " + dialogID);
        }
    }

    @Implements(InappPurchaseManager.class)
    public static class ShadowInappPurchaseManager {
        @Implementation
        protected static void purchaseFailed(int code, String sku, String message) {
            natives.add("purchaseFailed " + code + " " + sku);
        }

        @Implementation
        protected static void purchaseCompleted(int code, String sku, String description, String orderId) {
            natives.add("purchaseCompleted " + code + " " + sku + " " + description + " " + orderId);
        }

        @Implementation
        protected static void skuDataRecieved(String json) {
            natives.add("skuDataRecieved " + json);
        }

        @Implementation
        protected static void skuQuerryFailed(int code, String message) {
            natives.add("skuQuerryFailed " + code + " " + message);
        }
    }
}
