package app.util

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Dispatches a DOM CustomEvent with the given name and detail inside the web view.
 */
class CustomEventSender(
    val scope: CoroutineScope,
    val webView: WebView,
    val eventName: String,
    val eventDetail: String
) {

    fun send() {
        // JSONObject.quote escapes both values, so quotes or newlines cannot end the string early.
        // detail arrives as a string.
        webView.evaluateJavascript(
            StringBuilder("window.dispatchEvent(new CustomEvent(")
                .append(JSONObject.quote(eventName))
                .append(", { detail: ")
                .append(JSONObject.quote(eventDetail))
                .append(" }));").toString(),
            null
        )
    }

}
