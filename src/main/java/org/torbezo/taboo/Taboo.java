/*
 * Main activity of a Cocos2d-x game. onCreate lets the engine build the GL view, then starts the
 * analytics, push, ad, billing and sign-in helpers, and passes any notification extras to the game
 * on the GL thread. The GL view resumes in onResume only while glResumeBlocked is clear, but it
 * always resumes when the window regains focus. The billing connection and the connectivity
 * receiver are opened in onCreate and closed in onDestroy. Public static fields hold the sign-in
 * client, the callback manager and the last focus state.
 */
package org.torbezo.taboo;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.torbezo.taboo.applovin.InterstitialAdController;
import org.torbezo.taboo.applovin.RewardedAdController;
import org.torbezo.taboo.cocosextension.ResizingGLSurfaceView;
import org.torbezo.taboo.purchase.billing.PlayBillingManager;

public class Taboo extends Cocos2dxActivity
{
    private static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Null until onCreate assigns it.
     */
    public static GoogleSignInClient mGoogleSignInClient;
    /**
     * Receives every activity result in onActivityResult, whatever its request code, before the
     * sign-in check runs.
     */
    public static CallbackManager callbackManager;
    /**
     * Mirrors the last window focus change and stays false until the first one.
     */
    public static boolean isInFocus;

    /**
     * Set while another screen (ad, offerwall, sign-in, chooser, billing sheet) covers the game:
     * onResume then leaves the GL view paused. Cleared when the game gets its focus or a result
     * back.
     */
    private volatile boolean glResumeBlocked;
    /**
     * Assigned in onCreateView during super.onCreate, so it is set before onResume and the focus
     * handlers use it without a null check.
     */
    private ResizingGLSurfaceView glView;
    private IronSourceController ironSourceController;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy; unregistering a
     * different instance would throw.
     */
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();

    /**
     * Implemented on the native side; this class declares them but calls none of them.
     */
    public static native void setAppsFlyerParameters(String parameters);
    public static native void setPushRegistrationId(String registrationId);
    public static native void setApplicatonOffline(int offline);
    public native void googleSignInSucessfull();
    public native void googleSignOutSucessfull();

    /**
     * Never returns null: a missing versionName or any failure of the lookup gives "".
     */
    public static String getBundleVersion()
    {
        try
        {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Only reads onResume; the flag is cleared again by a focus gain or an activity result.
     */
    public void blockGLResume(boolean block)
    {
        glResumeBlocked = block;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The engine's onCreate makes this activity the context every controller reads and
        // builds the GL view through onCreateView.
        super.onCreate(savedInstanceState);

        FCMHelper.checkIfGooglePlayServicesAvailable(this);
        OneSignalController.get().init(getApplicationContext());
        AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, new AppsFlyerConversionHandler(), getApplicationContext());
        AppsFlyerLib.getInstance().start(this);
        // Must exist before the first onResume, which calls it without a null check.
        ironSourceController = new IronSourceController(this);
        InterstitialAdController.getInstance();
        RewardedAdController.getInstance();
        // Paired with endConnection in onDestroy.
        PlayBillingManager.getInstance(this).reconnect();
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build());
        callbackManager = CallbackManager.Factory.create();
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Covers a notification that launched the activity; later ones arrive through onNewIntent.
        openNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        openNotification(intent);
    }

    /** Hands a tapped notification's story, message and push id to the game, as OneSignalController does. */
    private void openNotification(Intent intent)
    {
        // An intent without extras carries no notification, so nothing is written.
        final Bundle extras = intent.getExtras();
        if (extras == null)
        {
            return;
        }
        // The values are stored on the GL thread. The bundle is captured as final for the
        // runnable.
        runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Each key is optional, and a missing key leaves the stored value unchanged. A
                // storyID that is not an int reads as 0.
                if (extras.containsKey("storyID"))
                {
                    Cocos2dxHelper.setIntegerForKey("AppStoryToOpen", extras.getInt("storyID"));
                }
                if (extras.containsKey("pushMsg"))
                {
                    Cocos2dxHelper.setStringForKey("pushMsg", extras.getString("pushMsg"));
                }
                if (extras.containsKey("pushId"))
                {
                    Cocos2dxHelper.setStringForKey("pushId", extras.getString("pushId"));
                }
            }
        });
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView()
    {
        glView = new ResizingGLSurfaceView(this);
        return glView;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // While blocked, the view stays paused until onWindowFocusChanged resumes it.
        if (!glResumeBlocked)
        {
            glView.onResume();
        }
        // Credits earned and purchases made while away are collected now.
        ironSourceController.checkForUncollectedOfferWallRewards();
        PlayBillingManager.getInstance(this).queryAllPurchasesIfReady();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        isInFocus = hasFocus;
        if (hasFocus)
        {
            // A focus gain clears the block and resumes the view even if onResume skipped it.
            glResumeBlocked = false;
            glView.onResume();
            // A reward that arrived while an ad covered the game is paid now.
            RewardedAdController rewardedAdController = RewardedAdController.getInstance();
            if (rewardedAdController.shouldRewardUser)
            {
                rewardedAdController.rewardUser();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result means the covering screen has closed.
        glResumeBlocked = false;
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityRequestCode.GOOGLE_LOGIN.getValue())
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // On a failed sign-in the stored user id is left unchanged.
            if (task.isSuccessful())
            {
                GoogleSignInController.setUserId(task.getResult().getId());
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistered before super.onDestroy, matching the registration after super.onCreate.
        unregisterReceiver(networkChangeReceiver);
        PlayBillingManager.getInstance(this).endConnection();
        super.onDestroy();
    }
}
