/*
 * Wraps a fixed string-to-string map as a collector, building a new JSONObject from its entries on
 * every call.
 */
package app.preload

import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

/**
 * Returns required data on parameters
 */
class MapParameters(val requiredDataMap: Map<String, String>) : ParameterCollectorIf {

    override suspend fun getParameters(): JSONObject {
        return JSONObject(requiredDataMap)
    }
}
