/*
 * Records the cache state of one media asset and converts it to and from the JSON kept in the
 * asset journal. toJson writes every field except the URL, and fromJson takes the URL back as the
 * entry's key.
 */
package com.draratix.android.sdk.api.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * The cache state of one media asset, shared by the ads in [adsToPreloadIdSet]. It is kept in the
 * asset journal under [assetUrl].
 */
class AssetCacheEntity(
    val assetUrl: String,
    var length: Long = 0L,
    var lastCacheDate: String? = null,
    var assetCachingFailures: Int = 0,
    var cacheComplete: Boolean = false,
    val adsToPreloadIdSet: MutableSet<String> = mutableSetOf()
) {
    fun toJson(): JSONObject = JSONObject()
        .put(LENGTH, length)
        .put(LAST_CACHE_DATE, lastCacheDate)
        .put(FAILURES, assetCachingFailures)
        .put(CACHE_COMPLETE, cacheComplete)
        .put(AD_IDS, JSONArray(adsToPreloadIdSet))

    companion object {
        private const val LENGTH = "length"
        private const val LAST_CACHE_DATE = "last_cache_date"
        private const val FAILURES = "asset_caching_failures"
        private const val CACHE_COMPLETE = "cache_complete"
        private const val AD_IDS = "ads_to_preload"

        // Missing keys fall back to their defaults: 0 for the length and failures, false for
        // completion, and an empty set of ads. A last cache date that is not a string becomes
        // null, and duplicate ad IDs collapse into one.
        fun fromJson(assetUrl: String, json: JSONObject): AssetCacheEntity {
            val adIds = json.optJSONArray(AD_IDS) ?: JSONArray()
            return AssetCacheEntity(
                assetUrl,
                json.optLong(LENGTH),
                json.opt(LAST_CACHE_DATE) as? String,
                json.optInt(FAILURES),
                json.optBoolean(CACHE_COMPLETE),
                (0 until adIds.length()).mapTo(mutableSetOf()) { adIds.getString(it) }
            )
        }
    }
}
