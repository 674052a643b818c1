/*
 * Reads entries from the cache controller and reports their parameters under the "preloaded_ads"
 * key, either for one ad id or for every cached entry. Both public paths build an array first and
 * omit the key entirely when that array is empty. In that case callers receive an empty object
 * rather than one holding an empty array.
 */
package app.preload

import com.draratix.android.sdk.model.ParameterCollectorIf
import disk.cache.CacheController
import org.json.JSONArray
import org.json.JSONObject

/**
 * Utility interface for parsing parameters for given preload cache entries
 */
interface PreloadParameters : ParameterCollectorIf {

    val cacheController: CacheController

    suspend fun buildPreloadParametersForAdId(adId: String): JSONObject {
        val parameters = JSONObject()
        val preloadedAds = getAdParametersArray(adId)
        if (preloadedAds.length() == 0) {
            return parameters
        }
        parameters.put("preloaded_ads", preloadedAds)
        return parameters
    }

    private suspend fun getAllPreloadParameters(): JSONArray {
        val cacheEntries = cacheController.getCacheEntries()

        val preloadArray = JSONArray()
        // Keys are ignored here: each cache entry value adds one element holding its own
        // parameters.
        for ((_, value) in cacheEntries) {
            preloadArray.put(value.getParameters())
        }
        return preloadArray
    }

    private suspend fun getAdParametersArray(adId: String): JSONArray {
        val cacheEntries = cacheController.getCacheEntries()

        // An ad id with no cache entry gives null, which leaves the array empty.
        val preloadedParams = cacheEntries.get(adId)?.getParameters()

        val preloadArray = JSONArray()
        if (preloadedParams != null) {
            preloadArray.put(preloadedParams)
        }
        return preloadArray
    }

    override suspend fun getParameters(): JSONObject {
        val parameters = JSONObject()
        val preloadedAds = getAllPreloadParameters()
        if (preloadedAds.length() == 0) {
            return parameters
        }
        parameters.put("preloaded_ads", preloadedAds)
        return parameters
    }
}
