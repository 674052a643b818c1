package app.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import app.measurement.OmSupport
import app.util.CustomEventSender
import app.util.DeviceUtils
import core.json.extensions.optStringOrNull
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * The WebViewClient of an ad's web views: hands each page event to the [JsSupportCore] set on it.
 */
class AdSessionHelper : WebViewClient() {
    var jsSupportCore: JsSupportCore? = null

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        jsSupportCore?.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        jsSupportCore?.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        jsSupportCore?.onPageFinished(url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        jsSupportCore?.shouldOverrideUrlLoading(view, url) ?: false

    /**
     * Page callbacks of one web view. The companion holds the checks and session steps of open
     * measurement; they throw IllegalArgumentException when a check fails.
     */
    interface JsSupportCore {
        fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String)
        fun onPageStarted(view: WebView, url: String, favicon: Bitmap?)
        fun onPageFinished(url: String)
        fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean
        // Optional callbacks: a client that has no use for them ignores them.
        fun onCloseWindow(view: WebView) {}
        fun onPageReadyStateChanged(view: WebView) {}

        companion object : OmSupport

        object JSEvaluatorDefaults {
            fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()

            /** True for a URL no web view shows (market:, tel:, intent: ...), which goes to the system. */
            fun shouldOpenExternally(context: Context, url: String): Boolean =
                !DeviceUtils.isSupportedUriForBrowserActivity(Uri.parse(url).scheme ?: "")

            /** Hands a URL that must open outside the web view to the system; true when it did. */
            fun openExternally(context: Context, url: String): Boolean {
                if (!shouldOpenExternally(context, url)) return false
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: ActivityNotFoundException) {
                    DraraTixLog.e("No activity to open $url")
                }
                return true
            }

            fun defaultShouldOverrideUrlLoading(view: WebView, url: String): Boolean = openExternally(view.context, url)

            fun defaultShouldOverrideUrlLoading(client: JsSupportCore, view: WebView, url: String): Boolean =
                defaultShouldOverrideUrlLoading(view, url)

            fun getStringValue(json: JSONObject, key: String): String? = json.optStringOrNull(key)

            suspend fun dispatchCustomEvent(webView: WebView, event: String, detail: String) =
                CustomEventSender(CoroutineScope(currentCoroutineContext()), webView, event, detail).send()
        }
    }

    object JsonHelper {
        fun merge(target: JSONObject, source: JSONObject) = app.utils.merge(target, source)
    }
}
