/*
 * Lets JavaScript running in a JsEngine request ad and tracking parameters from native code. The
 * init block registers the bridge as a JavaScript interface. Most calls take the name of a JS
 * callback, launch a coroutine in the bridge's own scope to gather parameters as JSON, then
 * evaluate that callback with the quoted string arguments and the JSON. The low-power flag is the
 * exception and is returned directly.
 */
package analytics

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import app.core.JsEngine
import powersavemode.PowerSaveModeListener
import app.preload.PreloadParameters
import app.utils.merge
import com.draratix.android.sdk.model.ParameterCollectorIf
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

@SuppressLint("AddJavascriptInterface")
class JsParameterBridge(
    private val jsEngine: JsEngine, // the js engine where the params needs to be sent
    private val baseParameters: ParameterCollectorIf,
    private val vastParameters: ParameterCollectorIf,
    private val preloadedMraidParameters: ParameterCollectorIf,
    private val preloadedVastCache: PreloadParameters,
    private val powerSaveModeListener: PowerSaveModeListener,
    scope: CoroutineScope
) : ParameterController, CoroutineScope {

    /**
     * Only the coroutine name is added, so the Job of the passed scope is kept and cancelling that
     * scope also cancels any callbacks still pending.
     */
    private val scope = scope + CoroutineName("ParameterControllerImpl")

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    init {
        // expose this object to the JS engine under the listener name
        jsEngine.addJavascriptInterface(this, "HYPRRequestParamListener")
    }

    @JavascriptInterface
    override fun getCacheParams(context: String, preloadOfferID: String?, callback: String) {
        // getParameters is suspending, so the work runs in a coroutine and the JS call returns at
        // once; the result arrives only through the callback.
        launch {
            val json = JSONObject()
            // VAST values are merged first, then MRAID values, into one object.
            merge(json, getVastParams(preloadOfferID))
            merge(json, getMraidParams())

            // DEBUG
            val vastParams = getVastParams(preloadOfferID)
            println(vastParams.toString())
            val mraidParams = getMraidParams()
            println(mraidParams.toString())

            // quote turns context into an escaped JS string literal (a"b becomes "a\"b"), while
            // json goes in as an object literal and callback is inserted as it stands.
            jsEngine.evaluate("$callback(${JSONObject.quote(context)}, $json)")
        }
    }

    @JavascriptInterface
    override fun getCatalogFrameParams(placementName: String, callback: String) {
        launch {
            jsEngine.evaluate("$callback(${JSONObject.quote(placementName)}, ${baseParameters.getParameters()})")
        }
    }

    @JavascriptInterface
    override fun getErrorParams(errorAsString: String, callback: String) {
        launch {
            jsEngine.evaluate("$callback(${JSONObject.quote(errorAsString)}, ${baseParameters.getParameters()})")
        }
    }

    @JavascriptInterface
    override fun getIsLowPowerEnabled() = powerSaveModeListener.isLowPowerEnabled()

    @JavascriptInterface
    override fun getTrackingParams(placement: String, trackingURL: String, callback: String) {
        launch {
            jsEngine.evaluate("$callback(${JSONObject.quote(placement)}, ${JSONObject.quote(trackingURL)}, ${baseParameters.getParameters()})")
        }
    }

    override suspend fun getMraidParams(): JSONObject =
        preloadedMraidParameters.getParameters()

    /**
     * A null or empty ID uses the general VAST collector, and any other ID builds parameters for
     * that preloaded ad.
     */
    override suspend fun getVastParams(preloadOfferID: String?): JSONObject =
        if (preloadOfferID.isNullOrEmpty()) {
            vastParameters.getParameters()
        } else {
            preloadedVastCache.buildPreloadParametersForAdId(preloadOfferID)
        }
}
