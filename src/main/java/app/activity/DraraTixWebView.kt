/*
 * Extends WebView so that URL loads and JavaScript interface changes made after destroy are logged
 * and ignored. It tracks added interface names so all of them can be removed during teardown, and
 * it reports visibility changes to a listener. The constructor turns on JavaScript, DOM storage,
 * zoom, multiple windows and cookies, and sets the user agent only when one is supplied.
 * stopLoading records the stopped URL, and clearHistory resets it.
 */
package app.activity

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * WebView base class that ignores lifecycle calls once the view has been destroyed.
 */
open class DraraTixWebView(
    context: Context,
    val userAgent: String?
) : WebView(context) {
    /**
     * Set during destroy; once it is true, loadUrl, interface changes and later destroy calls only
     * log.
     */
    private var destroyed = false
    /**
     * Holds the names of registered JavaScript interfaces; adding a name that is already present,
     * or removing one that is absent, is skipped.
     */
    private val jsInterfaces = HashSet<String>()
    var cancelledUrl: String? = null
        private set

    /**
     * Stores whether the webview is visible or not
     */
    private var visible: Boolean = false

    /**
     * Called when the visibility of this view changes.
     */
    var visibilityChangedListener: ((visible: Boolean) -> Unit)? = null

    init {
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            displayZoomControls = false
            builtInZoomControls = true
            setSupportMultipleWindows(true)

            setAppCacheEnabled(true)
            setAppCachePath(context.cacheDir.absolutePath)

            // A null or blank agent leaves the WebView's default user agent string in place.
            if (!this@DraraTixWebView.userAgent.isNullOrBlank()) {
                userAgentString = this@DraraTixWebView.userAgent
            }

            val currentApiLevel = Build.VERSION.SDK_INT
            if (currentApiLevel >= Build.VERSION_CODES.JELLY_BEAN) {
                mediaPlaybackRequiresUserGesture = false
            }

            if (currentApiLevel >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                CookieManager.getInstance().setAcceptThirdPartyCookies(this@DraraTixWebView, true)
            } else {
                @Suppress("DEPRECATION")
                CookieManager.getInstance().setAcceptCookie(true)
            }
        }

        // Seeds the cached state so that the first onVisibilityChanged call notifies the listener
        // only on a real change.
        visible = visibility == VISIBLE
    }

    override fun addJavascriptInterface(jsInterface: Any, jsInterfaceName: String) {
        if (destroyed) {
            DraraTixLog.e("addJavascriptInterface called when webview destroyed")
        } else {
            if (jsInterfaces.add(jsInterfaceName)) {
                super.addJavascriptInterface(jsInterface, jsInterfaceName)
            }
        }
    }

    override fun clearHistory() {
        // the last cancelled url is cleared along with the history
        cancelledUrl = null
        super.clearHistory()
    }

    override fun destroy() {
        val destroyImpl = destroyImpl@{
            val cleanupWebviewRunnable = Runnable { super.destroy() }

            // Runs before destroyed is set, so the loadUrl override still passes this load
            // through.
            loadUrl("about:blank")
            onPause()
            removeAllViews()
            removeAllInterfaces()
            destroyed = true
            visibilityChangedListener = null
            setWebChromeClient(null)
            // Installs a plain WebViewClient so that page callbacks stop reaching the previous
            // client.
            webViewClient = WebViewClient()

            // The base destroy is posted to the view's queue instead of running here, so it runs
            // after the teardown steps above; post returns whether it was queued.
            return@destroyImpl post(cleanupWebviewRunnable)
        }

        if (destroyed) {
            DraraTixLog.e("Multiple calls to on DraraTixWebView.destroy().  Ignoring.")
        } else {
            destroyImpl()
        }
    }

    override fun loadUrl(url: String) {
        if (destroyed) {
            DraraTixLog.e("Load URL called when webview destroyed")
        } else {
            super.loadUrl(url)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val newVisible = visibility == VISIBLE
        // Every value other than VISIBLE, such as INVISIBLE or GONE, counts as hidden, so
        // switching between those two does not notify the listener.
        if (newVisible != visible) {
            visible = newVisible
            visibilityChangedListener?.invoke(newVisible)
        }
    }

    override fun removeJavascriptInterface(jsInterfaceName: String) {
        if (destroyed) {
            DraraTixLog.e("removeJavascriptInterface called when webview destroyed")
        } else {
            if (jsInterfaces.remove(jsInterfaceName)) {
                super.removeJavascriptInterface(jsInterfaceName)
            }
        }
    }

    override fun stopLoading() {
        DraraTixLog.d("stopLoading called for ${this.url}")
        // The URL is read from the getter before the base stopLoading runs.
        cancelledUrl = url
        super.stopLoading()
    }

    private fun removeAllInterfaces() {
        // Calls the base method directly, because the override would also remove names from the
        // set while it is being iterated.
        jsInterfaces.forEach { super.removeJavascriptInterface(it) }
        jsInterfaces.clear()
    }
}
