package app.core

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The JS engine: a hidden WebView. Native objects become visible to scripts only with the next
 * page load, so the first evaluation loads a blank page on the service's origin and every
 * evaluation waits until that page is ready.
 */
class WebViewJsEngine(val context: Context) : JsEngine, JSEngineListenerIf {

    lateinit var webView: WebView
    var clientErrorController: ClientErrorControllerIf? = null
    private val listeners = mutableSetOf<UncaughtErrorListener>()
    private var pageReady: CompletableDeferred<Unit>? = null

    override suspend fun evaluate(script: String) = withContext(Dispatchers.Main) {
        (pageReady ?: loadPage()).await()
        webView.evaluateJavascript(script, ValueCallbackAdapter { DraraTixLog.v("Evaluated: $it") })
    }

    private fun loadPage() = CompletableDeferred<Unit>().also { ready ->
        pageReady = ready
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                ready.complete(Unit)
            }
        }
        webView.loadDataWithBaseURL(DraraTixProperties.baseUrl, "<html><body></body></html>", "text/html", "UTF-8", null)
    }

    override fun addJavascriptInterface(obj: Any, name: String) = webView.addJavascriptInterface(obj, name)

    override fun addListener(listener: UncaughtErrorListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: UncaughtErrorListener) {
        listeners.remove(listener)
    }

    // The WebView prefixes messages of errors no script caught with "Uncaught".
    override fun onMessage(message: String) {
        DraraTixLog.d("JS console: $message")
        if (!message.startsWith("Uncaught")) return
        clientErrorController?.sendClientError(ClientErrorType.HYPRErrorTypeUnspecified, message, 4)
        // A copy, since a listener may remove itself.
        listeners.toList().forEach { it.onUncaughtError(message) }
    }
}
