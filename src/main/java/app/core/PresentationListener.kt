/*
 * The script calls onShowAd, and the work runs in a coroutine of the session's scope. An Outcome
 * parses the ad and its VAST, and then one of three screens starts: no offers, required
 * information, or the ad. The started screen gets its object through take, because the companion's
 * single handOff slot holds it from start until take. The Outcome also acts as the screens'
 * ActivityResultListener, so a submitted form leads to showAd and a finished ad closes the
 * trampoline channel.
 */
package app.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import api.data.Ad
import api.data.DecoratedAd
import api.data.MraidAd
import api.data.RequiredInformation
import api.data.UiComponents
import app.util.Result
import app.vast.TrampolineEvent
import com.draratix.android.sdk.activity.DraraTixAdActivity
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import com.draratix.android.sdk.placement.RewardedPlacementListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.json.JSONObject
import placement.PlacementImpl
import vast.VastAd
import webview.events.ActivityResultListener

/**
 * The script's answers to showAd ("HYPRPresentationListener"): {"ad", "catalog_frame_params",
 * "viewing_id", "placement_id" (a preloaded MRAID ad's), "vast" (a video ad's VastAd JSON),
 * "reward_name", "reward_value", "ui_components", "required_information"}. Without an ad that
 * shows (a video ad needs its VAST) the no-offers screen shows; required information comes first.
 */
@SuppressLint("AddJavascriptInterface")
class PresentationListener(private val sdk: SdkApi) : CoroutineScope by sdk.scope {

    init {
        // Registered in init, so the script can call onShowAd once the listener is built.
        sdk.jsEngine.addJavascriptInterface(this, "HYPRPresentationListener")
    }

    @JavascriptInterface
    fun onShowAd(placementName: String, presentation: String) {
        launch {
            val json = JSONObject(presentation)
            // Precondition: placementName names a placement of this session, held as a
            // PlacementImpl.
            val outcome = Outcome(sdk.placementController.getPlacement(placementName) as PlacementImpl, json)
            val uiComponents = UiComponents.parse(json.optJSONObject("ui_components")?.toString())
            val required = RequiredInformation.parseList(json.optJSONArray("required_information")?.toString())
            // The order matters: having no ad wins over required information, which wins over
            // showing the ad. A required-information list that fails to parse counts as empty, and
            // a missing catalog_frame_params is sent as "{}".
            when {
                outcome.ad == null -> start(DraraTixNoOffersActivity::class.java, sdk.createViewController(outcome, uiComponents))
                required is Result.Success && required.value.isNotEmpty() -> start(
                    DraraTixRequiredInformationActivity::class.java,
                    sdk.createPresentation(outcome, sdk.imageCacheManager, sdk.platformData, sdk.preloadedVastData, uiComponents, required.value)
                )
                else -> outcome.showAd(json.optJSONObject("catalog_frame_params")?.toString() ?: "{}")
            }
        }
    }

    private fun start(screen: Class<out Activity>, product: Any) {
        // Set before startActivity, so the object is waiting when the screen calls take; a second
        // start before take replaces it.
        handOff = product
        // The flag lets the start work from a context that is not an Activity.
        sdk.context.startActivity(Intent(sdk.context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The outcome of one showAd for [placement]. */
    private inner class Outcome(val placement: PlacementImpl, val json: JSONObject) : ActivityResultListener {
        /**
         * Declared before ad, because ad's initializer reads it.
         */
        val vastAd = json.optJSONObject("vast")?.let { VastAd.parse(it.toString()) }
        /**
         * A parse failure gives null. A parsed ad that is neither MRAID nor decorated also gives
         * null when no "vast" came with it.
         */
        val ad = (json.optJSONObject("ad")?.let { Ad.parseAd(it.toString(), true, sdk.clientErrorController) } as? Result.Success)
            ?.value?.takeIf { it is MraidAd || it is DecoratedAd || vastAd != null }
        private val trampolineChannel = Channel<TrampolineEvent>()

        fun showAd(catalogFrameParams: String) {
            // Only reached with a non-null ad: onShowAd checks it, and the form only follows a
            // non-null ad.
            val ad = ad!!
            // The timeout is multiplied by 1000, so 30 becomes 30000. A missing viewing_id is
            // passed as an empty string.
            val presenter = sdk.createAdSession(
                sdk, ad, this, json.optString("viewing_id"), ad.offerInitiationTimeout * 1000L, catalogFrameParams,
                trampolineChannel, createAdProgressTracking(sdk.jsEngine, sdk.distributorId, sdk.userId, ad.type)
            )
            // The preloaded MRAID web view is looked up by placement_id, which is 0 when absent;
            // other ads pass null.
            val preloaded = if (ad is MraidAd) sdk.mraidController.findByPlacementId(json.optLong("placement_id")) else null
            start(DraraTixAdActivity::class.java, Triple(presenter, preloaded, vastAd))
        }

        override fun onAdRewarded() {
            (placement.listener as? RewardedPlacementListener)?.onAdRewarded(placement, json.optString("reward_name"), json.optInt("reward_value"))
        }

        override fun onRequiredInformationSubmitted(catalogFrameParams: String) = showAd(catalogFrameParams)

        override fun onAdFinished() {
            trampolineChannel.close()
        }
    }

    /**
     * handOff is one slot shared by every listener.
     */
    companion object {
        /** What the screen being started shows: module products cannot travel in an Intent. */
        private var handOff: Any? = null

        /** The started screen takes what it shows, once. */
        @Suppress("UNCHECKED_CAST")
        fun <T> take(): T? = (handOff as T?).also { handOff = null }
    }
}
