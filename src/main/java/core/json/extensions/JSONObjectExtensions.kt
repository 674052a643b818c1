package core.json.extensions

import org.json.JSONObject

/**
 * The string at [key], or null when the key is absent or holds JSON null (optString would give
 * "" or "null").
 */
fun JSONObject.optStringOrNull(key: String): String? = if (isNull(key)) null else optString(key)
