package analytics

import org.json.JSONObject

/**
 * The parameters the script asks for; each answer goes to the script's named callback.
 */
interface ParameterController {
    fun getCacheParams(context: String, preloadOfferID: String?, callback: String)
    fun getCatalogFrameParams(placementName: String, callback: String)
    fun getErrorParams(errorAsString: String, callback: String)
    fun getIsLowPowerEnabled(): Boolean
    fun getTrackingParams(placement: String, trackingURL: String, callback: String)
    suspend fun getMraidParams(): JSONObject
    suspend fun getVastParams(preloadOfferID: String?): JSONObject
}
