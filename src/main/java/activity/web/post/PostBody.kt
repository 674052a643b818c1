package activity.web.post

import org.json.JSONObject
import java.net.URLEncoder

/**
 * Turns the catalog-frame parameters (a JSON object) into a form-encoded POST body,
 * "key=value&..."; a nested object or array is sent as its JSON text.
 */
fun buildPostBody(params: String): String {
    val json = JSONObject(params)
    return json.keys().asSequence().joinToString("&") {
        URLEncoder.encode(it, "UTF-8") + "=" + URLEncoder.encode(json.get(it).toString(), "UTF-8")
    }
}
