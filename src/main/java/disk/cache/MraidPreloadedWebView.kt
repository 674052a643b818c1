/*
 * Preloads an MRAID ad in an off-screen WebView by POSTing parameters to the ad's player URL, with
 * timeouts that discard it if it is not ready or is held too long. startPreloading resets the
 * per-ad state, installs a WebViewClient whose load errors go to handleError, registers the
 * JavaScript interfaces and posts both timers on the shared mraidPreloadHandler. The handler calls
 * back into this view on timeout, and each timeout removes it only while displayed is false, so
 * preloadedDisplayed must be called once the ad is shown. Page JavaScript calls are forwarded to
 * appJSInterface when one is attached; otherwise only abort and pageReady act, through the
 * handler.
 */
package disk.cache

import app.activity.DraraTixWebView
import activity.web.post.buildPostBody
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.utility.DraraTixLog
import api.data.MraidAd
import jsinterface.AppJSInterface
import powersavemode.PowerSaveModeListener
import app.util.MraidJavascriptBridge

class MraidPreloadedWebView(
    context: Context,
    val placementName: String,
    val mraidPreloadHandler: MraidPreloadHandler,
    private val mraidPreloadedWebViewListener: MraidPreloadedWebViewListener,
    val mraidJSInterface: MraidJavascriptBridge = MraidJavascriptBridge(),
    queryParams: ParameterCollectorIf,
    val placementId: Long,
    powerSaveModeListener: PowerSaveModeListener
) : DraraTixWebView(context, null), MraidPreloadHandler.MraidHandlerListener, AppJSInterface {

    var appJSInterface: AppJSInterface? = null
    /**
     * True from construction until startPreloading runs; onPageFinished only logs on it.
     */
    internal var blankPage = false
    /**
     * Counts startPreloading calls on this view and is never reset here.
     */
    internal var preloadMraidCalled = 0
    internal var rewardToken: String? = null
    /**
     * Guards both timeout callbacks, so a shown ad is never removed by a late timer.
     */
    internal var displayed = false
    /**
     * Reset on each preload and set through the handler when pageReady arrives with no
     * appJSInterface attached.
     */
    var pageReadyCalled = false
    internal var adId: String? = null

    interface MraidPreloadedWebViewListener {
        fun onPageLoadTimeout(placementName: String)
        fun removePreloadedWebView(mraidPreloadedWebView: MraidPreloadedWebView)
    }

    init {
        mraidPreloadHandler.registerListener(this)
        blankPage = true
    }

    /**
     * Tells the listener about the timeout before handleError removes this view; the hold timeout
     * below skips that notice.
     */
    override fun onHandleMraidLoadTimeout() {
        if (!displayed) {
            mraidPreloadedWebViewListener.onPageLoadTimeout(placementName)
            handleError("Page ready timer timed out during preload for $placementName. Clearing from MRAID cache.")
        }
    }

    override fun onHandleMraidHoldTimeout() {
        if (!displayed) {
            handleError("Preloaded MRAID ad hold timer timed out for " + placementName + ". " +
                    "Clearing from MRAID cache.")
        }
    }

    @SuppressLint("AddJavascriptInterface")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun startPreloading(ad: MraidAd, catalogFrameParams: String) {
        DraraTixLog.d("preloadMraidOffer for placement $placementName")

        preloadMraidCalled++
        rewardToken = ad.wrappedAd.rewardToken
        blankPage = false
        pageReadyCalled = false

        adId = ad.wrappedAd.id

        // A null token clears every pending timer and posted runnable, so nothing left from an
        // earlier preload can remove this new load.
        mraidPreloadHandler.removeCallbacksAndMessages(null)

        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                DraraTixLog.d("WebView onPageStarted for url - $url")
            }

            override fun onPageFinished(view: WebView, url: String) {
                DraraTixLog.d("WebView onPageFinished for url - $url")
                // Neither branch fires MRAID events; the return only ends the about:blank case
                // early.
                if (blankPage) {
                    // The ad was cleared while the page was still loading.
                    DraraTixLog.i("Mraid ad was cleared before WebView was finished loading.")
                } else if ("about:blank" == url) {
                    DraraTixLog.i("about:blank finished loading so ignoring firing MRAID events.")
                    return
                }
            }

            @Suppress("OverridingDeprecatedMember")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                handleError("deprecated onReceivedError called while loading in MRAID ad: $description")
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
                handleError("onReceivedError called while loading in MRAID ad")
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                // Only an HTTP error for the main page URL removes the ad; failed subresources
                // such as images or scripts are ignored.
                if (request.url != null && request.url.toString() == this@MraidPreloadedWebView.url) {
                    handleError("onReceivedHttpError called while loading in MRAID ad")
                }
            }
        }

        val playerURL = ad.preloadPlayerUrl

        // Interfaces take effect on the next page load, so they are added before postUrl.
        addJavascriptInterface(this@MraidPreloadedWebView, "AndroidOfferViewerJavascriptInterface")
        addJavascriptInterface(mraidJSInterface, "mraidJSInterface")

        val postData = buildPostBody(catalogFrameParams).toByteArray()
        // A null preloadPlayerUrl throws here, before any timeout is posted.
        postUrl(playerURL!!, postData)

        // Ad timeouts are multiplied by 1000 before posting, so a value of 5 is posted as 5000.
        mraidPreloadHandler.postPageReadyTimeout(ad.preloadedMraidPageReadyTimeout * 1000)
        mraidPreloadHandler.postLoadTimeout(ad.wrappedAd.webviewTimeout * 1000)
    }

    // Logs the error, drops the pending timeouts and removes this preloaded ad.
    fun handleError(errorMsg: String) {
        DraraTixLog.e(errorMsg)
        // Timers are cleared first so no timeout callback reaches a view that is being removed and
        // destroyed.
        mraidPreloadHandler.removeCallbacksAndMessages(null)
        mraidPreloadedWebViewListener.removePreloadedWebView(this)
        destroy()
    }

    /**
     * This cancels the pending preload timeouts.
     */
    fun cancelTimeout() {
        // The null token also drops any pageReady or abort runnable still waiting on the handler.
        mraidPreloadHandler.removeCallbacksAndMessages(null)
    }

    fun preloadedDisplayed() {
        // Nothing here sets this back to false, so timeouts stay disabled for the rest of this
        // view's life.
        displayed = true
    }

    @JavascriptInterface
    override fun closeAd() {
        appJSInterface?.closeAd()
    }

    @JavascriptInterface
    override fun payoutComplete() {
        appJSInterface?.payoutComplete()
    }

    @JavascriptInterface
    override fun adDidComplete() {
        appJSInterface?.adDidComplete()
    }

    @JavascriptInterface
    override fun startOMSession(sessionData: String) {
        appJSInterface?.startOMSession(sessionData)
    }

    @JavascriptInterface
    override fun endOMSession() {
        appJSInterface?.endOMSession()
    }

    @JavascriptInterface
    override fun abort(context: String) {
        appJSInterface?.abort(context)
        // Without an attached interface the abort is handled on the preload handler.
        if (appJSInterface == null) {
            // Posting moves handleError, and with it destroy(), off the JavaScript thread onto the
            // handler.
            mraidPreloadHandler.post { handleError("abort called while preloading MRAID ad") }
        }
    }

    @JavascriptInterface
    override fun setClosable(closable: Boolean) {
        appJSInterface?.setClosable(closable)
    }

    @JavascriptInterface
    override fun setTrampoline(trampoline: String) {
        appJSInterface?.setTrampoline(trampoline)
    }

    @JavascriptInterface
    override fun setRecoveryPostParameters(params: String) {
        appJSInterface?.setRecoveryPostParameters(params)
    }

    @JavascriptInterface
    override fun pageReady() {
        appJSInterface?.pageReady()
        // Without an attached interface the page-ready event is handled on the preload handler.
        if (appJSInterface == null) {
            // A later startPreloading clears this post if it is still pending and resets the flag
            // anyway.
            mraidPreloadHandler.post { pageReadyCalled = true }
        }
    }

    @JavascriptInterface
    override fun presentDialog(presentDialogJsonString: String) {
        appJSInterface?.presentDialog(presentDialogJsonString)
    }

    @JavascriptInterface
    override fun startWebtraffic(webTrafficJsonString: String) {}
}
