/*
 * Collects the placement, ad id and page-ready flag of each preloaded MRAID web view for the
 * request parameters.
 */
package app.preload

import com.draratix.android.sdk.model.ParameterCollectorIf
import disk.cache.MraidWebViewManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Describes the MRAID ads preloaded in web views; {} when there are none.
 */
class MraidPreloadParameters(private val mraidController: MraidWebViewManager) : ParameterCollectorIf {

    override suspend fun getParameters(): JSONObject {
        val preloaded = JSONArray()
        for (webView in mraidController.mraidWebViews) {
            // Web views showing a blank page are skipped.
            if (webView.blankPage) continue
            preloaded.put(
                JSONObject()
                    .put("placement_name", webView.placementName)
                    .put("ad_id", webView.adId)
                    .put("page_ready", webView.pageReadyCalled)
            )
        }
        // Two listed views give {"preloaded_mraid_ads":[{...},{...}]}; with none, the result is an
        // empty object, not an empty array.
        return if (preloaded.length() == 0) JSONObject() else JSONObject().put("preloaded_mraid_ads", preloaded)
    }
}
