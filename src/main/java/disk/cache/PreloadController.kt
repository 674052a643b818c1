package disk.cache

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import api.data.Ad
import api.data.MraidAd
import app.core.JsEngine
import app.util.ImageCacheManagerIf
import app.util.Result
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject

/**
 * The script's preloading service, "HYPRPreloadController" on the engine: videos go to the
 * [cacheController], MRAID ads into preloaded web views of the [mraidController], images to the
 * [imageCacheManager]. Calls arrive on the script's thread and run on [scope].
 */
@SuppressLint("AddJavascriptInterface")
class PreloadController(
    private val jsEngine: JsEngine,
    private val clientErrorController: ClientErrorControllerIf,
    private val cacheController: CacheController,
    private val mraidController: MraidWebViewManager,
    private val imageCacheManager: ImageCacheManagerIf,
    context: Context,
    scope: CoroutineScope = MainScope()
) : CoroutineScope by scope + CoroutineName("PreloadController") {

    init {
        jsEngine.addJavascriptInterface(this, "HYPRPreloadController")
    }

    /** Caches the video of ad [adId], then calls `callback(adId, cached)` in the script. */
    @JavascriptInterface
    fun preloadVideo(adId: String, mediaAssetUrl: String, callback: String) {
        launch {
            val cached = cacheController.cacheVideo(adId, mediaAssetUrl)
            jsEngine.evaluate("$callback(${JSONObject.quote(adId)}, $cached)")
        }
    }

    /** The script no longer offers ad [adId]; its video goes once no other ad uses it. */
    @JavascriptInterface
    fun releaseAd(adId: String) {
        launch { cacheController.releaseAd(adId) }
    }

    /**
     * Loads the MRAID ad [adJson] into a hidden web view for [placementId], unless that placement
     * already holds the same ad.
     */
    @JavascriptInterface
    fun preloadMraid(adJson: String, placementName: String, placementId: Long, catalogFrameParams: String) {
        launch {
            val ad = (Ad.parseAd(adJson, true, clientErrorController) as? Result.Success)?.value ?: return@launch
            if (ad !is MraidAd || ad.preloadPlayerUrl == null) {
                return@launch DraraTixLog.e("Ad ${ad.id} for $placementName is not an MRAID ad with a player URL")
            }
            mraidController.createPreloadedWebView(ad, placementName, placementId, mraidController.findByPlacementId(placementId))
                ?.let { mraidController.loadCatalogFrame(ad, placementName, catalogFrameParams, it) }
        }
    }

    @JavascriptInterface
    fun preloadImage(url: String) {
        launch { imageCacheManager.downloadAndCacheImage(url) }
    }
}
