package ad.reader.ui

import core.json.extensions.optStringOrNull
import org.json.JSONObject
import java.io.Serializable

/**
 * The header shown over web-traffic pages; [text] is its title.
 */
data class WebTrafficHeader(val text: String?) : Serializable {
    companion object {
        fun parse(json: JSONObject?) = WebTrafficHeader(json?.optStringOrNull("text"))
    }
}
