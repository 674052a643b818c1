package placement

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import app.core.JsEngine
import app.preload.CompositeParameters
import app.preload.RequestContextParameters
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implementation of a [PlacementController] using [JsEngine] to handle interactions with JS-land
 */
@SuppressLint("AddJavascriptInterface")
internal class PlacementControllerImpl(
    private val jsEngine: JsEngine,
    val queryParams: ParameterCollectorIf
) : PlacementController, CoroutineScope by MainScope() {

    /**
     * The casts to MutableSet elsewhere rely on this staying a LinkedHashSet; assigning a
     * read-only set here would make them throw ClassCastException.
     */
    override var placements: Set<PlacementImpl> = LinkedHashSet()

    init {
        // Only the @JavascriptInterface methods below are reachable from script, through the name
        // HYPRPlacementListener.
        jsEngine.addJavascriptInterface(this, "HYPRPlacementListener")
    }

    override fun loadAd(placementName: String) {
        launch {
            val composeQueryParamLoadAd = CompositeParameters(queryParams, RequestContextParameters("inventoryCheck"))
            // This text is spliced unescaped into the script, so it must be a valid JS expression.
            val queryParamString = composeQueryParamLoadAd.getParameters().toString()
            // The placement name is quoted as a JS string literal so it cannot break out of the script
            val js = "HYPRPlacementController.loadAd(${JSONObject.quote(placementName)}, $queryParamString)"
            jsEngine.evaluate(js)
        }
    }

    /**
     * Initializes placements after attempting to populate placements list.
     *
     * @param placementsJsonString JSON format of the placement list from JS land.
     * @param placementDelegator Allows instantiated [Placement] objects to report when they are
     * failed or ready to be shown
     */
    override fun initializePlacements(
        placementsJsonString: String,
        placementDelegator: PlacementImpl.PlacementDelegator
    ) {
        /*
         * Find any placements that have already been loaded and set their new type and delegator.
         * If they don't exist, add them to the set of placements.
         */
        for (placement in parsePlacements(placementDelegator, placementsJsonString)) {
            // Known placements are updated in place rather than replaced, so Placement references
            // already handed out keep working.
            placements.firstOrNull { existingPlacement ->
                existingPlacement.placementName == placement.placementName
            }?.apply {
                placementType = placement.placementType
                this.placementDelegator = placementDelegator
            } ?: (placements as MutableSet<PlacementImpl>).add(placement)
        }

        /*
         * The placements JSON string is passed as is to the JS-layer's PlacementController.
         */
        launch {
            // This defines the global HYPRPlacementController that loadAd's script calls, so it
            // must run before any loadAd.
            val js = "var HYPRPlacementController = new PlacementController($placementsJsonString);"
            jsEngine.evaluate(js)
        }
    }

    /**
     * Returns a cached version of the loaded [Placement]. One will be created and added to the cache
     * if no cached version can be found.
     *
     * @param placementName The name of the [Placement]
     * @return The [Placement] implementation
     */
    override fun getPlacement(placementName: String): Placement =
        placements.firstOrNull { placement ->
            placementName == placement.placementName
        } ?: createPlacement(placementName).also { placement ->
            (placements as MutableSet<PlacementImpl>).add(placement)
        }

    /**
     * Fired when the ad content has been cleared on the JS-layer. The provided [Placement]
     * is marked as no longer available.
     *
     * @param placementName The name of the [Placement] that has been cleared
     */
    @JavascriptInterface
    override fun onAdCleared(placementName: String) {
        launch {
            DraraTixLog.d("onAdCleared - $placementName")
            // getPlacement creates and caches a placement for an unknown name, so a callback for a
            // new name adds an entry instead of failing.
            val placement = getPlacement(placementName) as PlacementImpl
            placement.isAvailable = false
        }
    }

    /**
     * Fired when an Ad has expired on the JS-layer and needs to be requested again.
     *
     * @param placementName The name of the [Placement] that has expired
     */

    @JavascriptInterface
    override fun onAdExpired(placementName: String) {
        launch {
            DraraTixLog.d("onAdExpired - $placementName")
            val placement = getPlacement(placementName) as PlacementImpl
            placement.isAvailable = false

            // The placement is marked unavailable before the listener runs, so the listener sees
            // isAvailable as false.
            placement.listener?.onAdExpired(placement)
        }
    }

    /**
     * Fired when an ad failed to load on the JS-layer.
     *
     * @param placementName The name of the [Placement] that failed to load
     * @param error The error
     */

    @JavascriptInterface
    override fun onLoadAdFailure(
        placementName: String,
        error: String
    ) {
        launch {
            DraraTixLog.d("onLoadAdFailure - $error")
            val placement = getPlacement(placementName) as PlacementImpl
            placement.isAvailable = false

            placement.listener?.onAdNotAvailable(placement)
        }
    }

    /**
     * Fired when an load ad call has successfully gotten a response on the JS-layer.
     *
     * @param placementName The name of the [Placement] that has loaded
     * @param adAvailable To be `true` if an ad is available, `false` otherwise.
     */

    @JavascriptInterface
    override fun onLoadAdSuccess(
        placementName: String,
        adAvailable: Boolean
    ) {
        launch {
            val placement = getPlacement(placementName) as PlacementImpl
            val listener = placement.listener
            placement.isAvailable = adAvailable

            // A successful response with no ad is reported the same way as a load failure.
            if (adAvailable) {
                listener?.onAdAvailable(placement)
            } else {
                listener?.onAdNotAvailable(placement)
            }
        }
    }

    companion object {
        /**
         * Parses a JSON string to multiple [Placement]s
         *
         * @param placementDelegator specifying how the [Placement]s will handle certain events
         * @param placementsJsonString a `String` in a valid JSON format
         * @return a `Set` of [Placement] objects if [placementsJsonString] was successfully parsed.
         */
        fun parsePlacements(
            placementDelegator: PlacementImpl.PlacementDelegator,
            placementsJsonString: String
        ): Set<PlacementImpl> {
            // Malformed JSON throws JSONException here, before any existing placement is touched.
            // An empty array updates nothing, but the JS controller is still created.
            val jsonArray = JSONArray(placementsJsonString)
            return (0 until jsonArray.length())
                .map { PlacementImpl.create(placementDelegator, jsonArray.get(it).toString()) }
                .toSet()
        }
    }
}
