/*
 * Merges the JSON objects returned by each wrapped collector, in the order given, into one new
 * object. With no collectors, the result is an empty object.
 */
package app.preload

import app.activity.AdSessionHelper
import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

/**
 * Compose multiple distinct parameter collectors into a single parameter configuration.
 */
class CompositeParameters(vararg val parameters: ParameterCollectorIf) : ParameterCollectorIf {

    override suspend fun getParameters(): JSONObject {
        val compositParams = JSONObject()
        for(parameterCollector: ParameterCollectorIf in parameters) {
            val params = parameterCollector.getParameters()
            // Each collector's result is folded into the same accumulating object.
            AdSessionHelper.JsonHelper.merge(compositParams, params)
        }
        return compositParams
    }
}
