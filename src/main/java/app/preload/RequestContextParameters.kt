package app.preload

import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

/**
 * Utility to capture preload request context as a parameter collector.
 */
class RequestContextParameters(val requestContext: String) : ParameterCollectorIf {

    override suspend fun getParameters(): JSONObject {
        val parameters = JSONObject()
        // The result always holds exactly this one key, with the string passed in unchanged.
        parameters.put("context", requestContext)
        return parameters
    }
}
