package app.utils

import org.json.JSONObject

/**
 * Copies every key of source into target; a key both hold takes the source's value.
 */
fun merge(target: JSONObject, source: JSONObject) {
    for (key in source.keys()) target.put(key, source.get(key))
}
