package footer

import org.json.JSONObject
import java.io.Serializable

/**
 * The bar under a web-traffic page. When enabled it shows the page header's text, which
 * Ad.parseAd copies into [webTrafficHeaderText].
 */
class Footer(val isEnabled: Boolean) : Serializable {
    var webTrafficHeaderText: String? = null

    companion object {
        // An absent footer is disabled.
        fun parse(json: JSONObject?) = Footer(json?.optBoolean("enabled") ?: false)
    }
}
