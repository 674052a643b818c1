package com.draratix.android.sdk.model

import org.json.JSONObject

/**
 * Supplies one group of request parameters as a JSON object.
 */
interface ParameterCollectorIf {
    suspend fun getParameters(): JSONObject
}
