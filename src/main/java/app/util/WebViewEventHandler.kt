/*
 * Sends named custom events with a detail string into a WebView page through JSEvaluatorDefaults.
 */
package app.util

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.activity.AdSessionHelper.JsSupportCore.JSEvaluatorDefaults

class WebViewEventHandler(
    val webView: WebView
) : CustomEventHandler {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override suspend fun sendCustomEvent(event: String, detail: String) {
        // WebView calls must run on the UI thread, whatever dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            JSEvaluatorDefaults.dispatchCustomEvent(webView, event, detail)
        }
    }
}
