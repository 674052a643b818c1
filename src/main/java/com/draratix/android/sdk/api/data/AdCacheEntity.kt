package com.draratix.android.sdk.api.data

import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

/**
 * An ad whose media is cached; the ad journal keeps [adId] with the URL of its [asset].
 */
class AdCacheEntity(val adId: String, val asset: AssetCacheEntity) : ParameterCollectorIf {

    /** How the ad service learns which ads this device holds, and whether their media is ready. */
    override suspend fun getParameters(): JSONObject = JSONObject()
        .put("ad_id", adId)
        .put("asset_url", asset.assetUrl)
        .put("cache_complete", asset.cacheComplete)
}
