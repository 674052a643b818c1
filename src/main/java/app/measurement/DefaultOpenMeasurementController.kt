/*
 * Activates the measurement SDK, builds an h0.Partner and fetches the measurement JavaScript
 * library in the background, then hands out at most one ad session at a time. The companion create
 * runs on the main thread and returns a controller whatever fails; a failed step leaves the
 * partner or the library null, so later start calls return false. A native session needs both the
 * partner and a non-empty library, while a JavaScript session needs only the partner. The
 * adSession field is the shared state: each start refuses while it is set, endSession stops and
 * clears it, and the remaining calls forward to it or do nothing.
 */
package app.measurement

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import app.activity.AdSessionHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import networkcalls.getRequestWithDefaults
import org.json.JSONException
import vast.VastAd

internal class DefaultOpenMeasurementController(
    private val omPartner: h0.Partner?,
    private val networkController: NetworkController,
    private val threadAssert: ThreadAssert,
) : CoroutineScope, AdSessionState {

    /**
     * A SupervisorJob keeps a failed fetch coroutine from cancelling the scope, so the scope's
     * later launches can still run.
     */
    private val job = SupervisorJob()
    /**
     * Launched coroutines start on the main dispatcher, the same thread every public method
     * asserts.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main
    /**
     * Stays null until the fetch in create succeeds, and also if it fails, so a native session
     * started before then returns false.
     */
    internal var omJsLibrary: String? = null
    internal var adSession: OmAdSessionApi? = null

    companion object {
        fun create(
            appContext: Context,
            omPartnerName : String,
            omApiVersion : String,
            omSdkUrl: String,
            networkController: NetworkController,
            threadAssert: ThreadAssert,
        ): AdSessionState {
            threadAssert.runningOnMainThread()
            val omActivated = try {
                f0.Omid.activate(appContext.applicationContext)
                true
            } catch (e: IllegalArgumentException) {
                DraraTixLog.e("Open Measurement SDK failed to activate with exception: ${e.localizedMessage}")
                false
            }

            // A controller with a null partner is still returned, so callers get a working object
            // whose start calls all return false.
            if (!omActivated) {
                DraraTixLog.e("Open Measurement SDK failed to activate")
                return DefaultOpenMeasurementController(null, networkController, threadAssert)
            }

            // Create Partner
            val omPartner = try {
                // An empty name or version throws IllegalArgumentException, which is caught below
                // and leaves the partner null.
                AdSessionHelper.JsSupportCore.checkNotNullOrEmpty(omPartnerName, "Name is null or empty")
                AdSessionHelper.JsSupportCore.checkNotNullOrEmpty(omApiVersion, "Version is null or empty")
                h0.Partner(omPartnerName, omApiVersion)
            } catch (e: IllegalArgumentException) {
                DraraTixLog.e("Error creating Open Measurement Partner with error: ${e.localizedMessage}")
                null
            }

            val omController = DefaultOpenMeasurementController(omPartner, networkController, threadAssert)
            // The fetch is not awaited: create returns at once and omJsLibrary is filled in later.
            omController.launch {
                when (val netResponse = omController.networkController.getRequestWithDefaults(omSdkUrl)) {
                    is NetworkResponse.Success -> {
                        // A Success whose code fails isResponseCodeSuccessful is only logged,
                        // leaving omJsLibrary null.
                        if (netResponse.isResponseCodeSuccessful()) {
                            omController.omJsLibrary = netResponse.value as String
                        } else {
                            DraraTixLog.e("Error with network call to fetch OM SDK js library. $omSdkUrl")
                        }
                    }
                    else -> {
                        DraraTixLog.e("Error with network call to fetch OM SDK js library. $omSdkUrl")
                    }
                }
            }
            return omController
        }
    }

    override fun startNativeOMSession(adView: View, vastAd: VastAd, customData: String): Boolean {
        threadAssert.runningOnMainThread()
        // Only one session at a time; endSession must run before another start can succeed.
        if (adSession != null) {
            DraraTixLog.d("Existing Ad Session already exists.")
            return false
        }

        if (omPartner == null) {
            DraraTixLog.d("OM Partner does not exist")
            return false
        }

        if (omJsLibrary.isNullOrEmpty()) {
            DraraTixLog.d("OM JS does not exist or is empty")
            return false
        }

        return try {
            // The non-null assertion holds because the check above and the fetch coroutine both
            // run on the main thread.
            adSession = OmAdSession(omPartner, omJsLibrary!!, vastAd, customData, threadAssert)
            adSession?.registerAdView(adView)
            true
        } catch (e: JSONException) {
            DraraTixLog.d("Error starting native om ad session - ${e.localizedMessage}")
            false
        }
    }

    override fun startJavascriptOMSession(webView: WebView, sessionData: String): Boolean {
        threadAssert.runningOnMainThread()
        // Unlike the native path, no downloaded library is required here.
        if (adSession != null || omPartner == null) return false
        return try {
            adSession = JavascriptAdSession(omPartner, sessionData).apply { registerAdView(webView) }
            true
        } catch (e: JSONException) {
            DraraTixLog.d("Error starting javascript om ad session - ${e.localizedMessage}")
            false
        }
    }

    /**
     * Without a session this returns NoOpMediaEvents, so callers never need a null check.
     */
    override fun createMediaEvents(duration: Float, volume: Float) =
        adSession?.createMediaEvents(duration, volume) ?: NoOpMediaEvents()

    override fun endSession() {
        threadAssert.runningOnMainThread()
        adSession?.stopSession()
        // Clearing the field is what lets the next start call succeed.
        adSession = null
    }

    override fun addFriendlyObstruction(
        friendlyObstruction: View,
        purpose: h0.FriendlyObstructionPurpose,
        detailedReason: String?
    ){
        threadAssert.runningOnMainThread()
        try {
            // With no session nothing happens; an IllegalArgumentException from registration is
            // logged, not thrown.
            adSession?.addFriendlyObstruction(friendlyObstruction, purpose, detailedReason)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error registering obstruction with error msg - ${e.localizedMessage}")
        }
    }
}
