package vast

import core.json.extensions.optStringOrNull
import org.json.JSONArray

/**
 * A VAST Verification node: the measurement scripts of one vendor, their parameters and the
 * vendor's tracking URLs (such as verificationNotExecuted).
 */
class AdVerification(
    private val vendorKey: String?,
    val resources: List<Resource>,
    val trackings: List<TrackingEvent>,
    private val verificationParameters: String?
) {
    /** A JavaScriptResource; [executable] is its browserOptional flag (it runs outside a browser). */
    class Resource(val vendor: String, val apiFramework: String, val executable: Boolean, val url: String)

    class TrackingEvent(val event: String, val url: String)

    fun getVendorKey() = vendorKey

    fun getVerificationParameters() = verificationParameters

    companion object {
        fun parseAll(array: JSONArray?) = jsonObjects(array).map { json ->
            val vendor = json.optString("vendor")
            AdVerification(
                json.optStringOrNull("vendor"),
                jsonObjects(json.optJSONArray("JavaScriptResource")).map {
                    Resource(vendor, it.optString("apiFramework"), it.optBoolean("browserOptional"), it.optString("value"))
                },
                jsonObjects(json.optJSONArray("TrackingEvents")).map {
                    TrackingEvent(it.optString("event"), it.optString("value"))
                },
                json.optStringOrNull("VerificationParameters")
            )
        }
    }
}
