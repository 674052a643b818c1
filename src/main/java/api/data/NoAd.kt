package api.data

import core.json.extensions.optStringOrNull
import org.json.JSONObject

/**
 * The texts of the screen shown when no ad is available; absent keys are null.
 */
class NoAd(val title: String?, val message: String?) {

    companion object {
        fun empty() = NoAd(null, null)

        fun parse(json: JSONObject) = NoAd(json.optStringOrNull("title"), json.optStringOrNull("message"))
    }
}
