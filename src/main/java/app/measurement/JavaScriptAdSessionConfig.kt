package app.measurement

import core.json.extensions.optStringOrNull
import org.json.JSONObject

/**
 * The session data an ad page sends with startOMSession. [isJavaScript]: the page reports the
 * media events itself ("mediaEventsOwner": "javascript").
 */
internal class JavaScriptAdSessionConfig(val isJavaScript: Boolean, val customReferenceData: String?) {
    companion object {
        // Malformed session data throws JSONException.
        fun parse(sessionData: String) = JSONObject(sessionData).run {
            JavaScriptAdSessionConfig(
                optString("mediaEventsOwner").equals("javascript", true),
                optStringOrNull("customReferenceData")
            )
        }
    }
}
