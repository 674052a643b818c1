package com.draratix.android.sdk.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.CalendarContract
import android.os.Message
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.activity.AdPresenter
import app.activity.AdSessionHelper
import app.activity.DefaultPageReadyTimer
import app.activity.DraraTixWebView
import app.activity.DraraTixWebViewClient
import app.activity.FileChooserClientAdapter
import app.activity.OnPageReadyTimeoutListener
import androidx.fragment.app.FragmentActivity
import api.data.AdAction
import api.data.MraidAd
import api.data.Trampoline
import app.core.WebViewContainerFactory
import app.util.DeviceUtils
import app.util.FileHelper
import app.util.MraidEventListener
import app.util.Result
import app.util.StoragePermissionChecker
import app.vast.TrampolineEvent
import app.videoplayer.VideoPlayerFragment
import app.videoplayer.VideoPlayerFragmentFactory
import app.webview.CalendarBridge
import app.webview.ViewState
import app.webview.WebViewBridge
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState
import com.draratix.android.sdk.assert_.ThreadAssert
import jsinterface.AppJSInterface
import disk.cache.MraidPreloadedWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import webview.events.WebViewCustomEventController
import org.json.JSONException
import org.json.JSONObject

/**
 * An ad shown as one full-screen page in [webView]. A window the page opens shows over it. For an
 * [MraidAd] it answers the page's MRAID calls (they arrive on a WebView thread) and tells the page
 * its MRAID state.
 */
open class DraraTixBaseFullScreenWebViewController(
    activity: Activity,
    presenter: AdPresenter,
    val webView: DraraTixWebView = DraraTixWebView(activity, presenter.ad.userAgent)
) : DraraTixBaseViewController(activity, presenter), OnPageReadyTimeoutListener, MraidEventListener,
    AppJSInterface {
    fun interface PageFinishedListener {
        fun onPageFinished(url: String, isError: Boolean)
    }

    val threadAssert: ThreadAssert get() = presenter.threadAssert
    var pageFinishedListener: PageFinishedListener? = null
    /** Scripts run in each page once it has loaded, e.g. a web-traffic page's onPageLoadJS. */
    var pageLoadJs: List<String> = emptyList()
    private var errorState = false
    private val pageReadyTimer = DefaultPageReadyTimer(this)
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val mraidState = WebViewBridge(webView)
    /** The page the script preloaded, when this shows one. */
    private val preloaded = webView as? MraidPreloadedWebView
    /** Tells the page how its presentation changes. */
    val customEvents = WebViewCustomEventController(webView, this)

    init {
        presenter.adSessionHelper.jsSupportCore = DraraTixWebViewClient(this)
        webView.webViewClient = presenter.adSessionHelper
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams) =
                FileChooserClientAdapter(this@DraraTixBaseFullScreenWebViewController).onShowFileChooser(callback)

            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                // The window gets its own client: WebViewContainer replaces the callbacks on it.
                val container = WebViewContainerFactory(
                    activity, this@DraraTixBaseFullScreenWebViewController,
                    DraraTixWebView(activity, presenter.ad.userAgent), AdSessionHelper()
                )
                showPopup(container)
                container.attachToTransport(resultMsg)
                return true
            }
        }
        content.addView(webView)
        loadAd()
        if (presenter.ad is MraidAd) startMraid()
    }

    /** A preloaded page hears its state now, a page loaded here once it has finished loading. */
    private fun startMraid() {
        (preloaded?.mraidJSInterface ?: presenter.mraidJavascriptBridge.also { webView.addJavascriptInterface(it, "mraidJSInterface") })
            .setOnMraidEventListener(this)
        if (preloaded == null) pageFinishedListener = PageFinishedListener { _, _ -> sendMraidState() } else sendMraidState()
    }

    private fun sendMraidState() = mraidState.run {
        val phone = activity.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        setSupports(true, phone, phone, DeviceUtils.isCalendarAvailable(activity),
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || StoragePermissionChecker.hasWriteExternalStoragePermission(activity))
        // MRAID sizes are in dp; the ad fills the screen.
        val metrics = activity.resources.displayMetrics
        val width = (metrics.widthPixels / metrics.density).toInt()
        val height = (metrics.heightPixels / metrics.density).toInt()
        updateSizeAndPosition(width, height, width, height)
        fireStateChange(ViewState.DEFAULT)
        fireViewableChange(true)
    }

    private fun mraidError(message: String, action: String) =
        mraidState.evaluateScript("fireErrorEvent(${JSONObject.quote(message)}, '$action')")

    override fun close() = closeAd()

    override fun open(url: String) {
        launch {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                mraidError("No app opens $url", "open")
            }
        }
    }

    override fun storePicture(uri: String) {
        launch { (presenter.storePictureManager.storePicture(uri) as? Result.Failure)?.let { mraidError(it.message, "storePicture") } }
    }

    /** [params] is an MRAID calendar event; its description becomes the event's title. */
    override fun createCalendarEvent(params: String) {
        launch {
            try {
                calendarBridge.createCalendarEvent(JSONObject(params).getString("description"), activity)
            } catch (e: JSONException) {
                mraidError("Invalid calendar event", "createCalendarEvent")
            } catch (e: ActivityNotFoundException) {
                mraidError("No calendar app", "createCalendarEvent")
            }
        }
    }

    override fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
        launch {
            activity.requestedOrientation = when (forceOrientation) {
                "portrait" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else -> if (allowOrientationChange) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else DeviceUtils.getCurrentScreenOrientation(activity)
            }
        }
    }

    /** A page with its own close control hides the native one. */
    override fun useCustomClose(customClose: Boolean) {
        launch { setCloseEnabled(!customClose) }
    }

    /** The video plays over the whole screen; the host is a FragmentActivity. */
    override fun playVideo(url: String) {
        launch {
            (activity as FragmentActivity).supportFragmentManager.run {
                setFragmentFactory(VideoPlayerFragmentFactory(url))
                beginTransaction().add(android.R.id.content, VideoPlayerFragment::class.java, null).commit()
            }
        }
    }

    /** After a load error the page is not the ad's: no scripts go into it, and the error dialog shows. */
    fun setErrorState(error: Boolean) {
        errorState = error
        if (error) showErrorDialog()
    }

    fun shouldInjectJs() = !errorState && pageLoadJs.isNotEmpty()

    fun injectJs() = pageLoadJs.forEach { webView.evaluateJavascript(it, null) }

    /** A page that is not ready gets the module's timeout to become so. */
    fun setReadyState(ready: Boolean) {
        if (ready) {
            pageReadyTimer.cancelPageReadyTimer()
        } else {
            pageReadyTimer.startPageReadyTimer(presenter.timeout, this)
        }
    }

    override fun onPageReadyTimeout() = showErrorDialog()

    /** Hands the file chooser's answer to the page that asked. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FileHelper.REQUEST_CODE) {
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            filePathCallback = null
        }
    }

    /**
     * Shows the preloaded page, or posts the catalog frame's parameters to load it; the page then
     * has the module's timeout to call pageReady.
     */
    private fun loadAd() {
        if (preloaded == null) {
            webView.addJavascriptInterface(this, "AndroidOfferViewerJavascriptInterface")
            postCatalogFrame(webView, presenter.ad.catalogFrameUrl!!)
        } else {
            preloaded.preloadedDisplayed()
            preloaded.cancelTimeout()
            preloaded.appJSInterface = this
            if (preloaded.pageReadyCalled) return
        }
        setReadyState(false)
    }

    // The page's calls (AndroidOfferViewerJavascriptInterface) arrive on a WebView thread.
    @JavascriptInterface
    override fun closeAd() {
        launch { closeAd(AdClosedAction.UNKNOWN) }
    }

    @JavascriptInterface
    override fun pageReady() {
        launch {
            setReadyState(true)
            adProgressTracking().updateAdProgressState(AdProgressState.PAGE_READY)
        }
    }

    @JavascriptInterface
    override fun setClosable(closable: Boolean) {
        launch { setCloseEnabled(closable) }
    }

    /** The page gave up: the user hears that the ad cannot show. */
    @JavascriptInterface
    override fun abort(context: String) {
        launch { setErrorState(true) }
    }

    @JavascriptInterface
    override fun startOMSession(sessionData: String) {
        launch { presenter.adSessionState?.startJavascriptOMSession(webView, sessionData) }
    }

    @JavascriptInterface
    override fun endOMSession() {
        launch { presenter.adSessionState?.endSession() }
    }

    /** The page hands over its trampoline; the web-traffic flow receives it on the session's channel. */
    @JavascriptInterface
    override fun setTrampoline(trampoline: String) {
        val event = try {
            JSONObject(trampoline).run {
                TrampolineEvent.TrampolineReceived(
                    Trampoline(getString("url"), optJSONObject("params")?.toString()),
                    optString("completion_url"), optString("sdk_config"), optString("impressions")
                )
            }
        } catch (e: JSONException) {
            TrampolineEvent.TrampolineError(e.toString())
        }
        @Suppress("UNCHECKED_CAST")
        (presenter.trampolineChannel as SendChannel<TrampolineEvent>).trySend(event)
    }

    @JavascriptInterface
    override fun setRecoveryPostParameters(params: String) = Unit

    /** The page asks whether the user leaves the ad: leaving closes it, continuing keeps it. */
    @JavascriptInterface
    override fun presentDialog(presentDialogJsonString: String) {
        val dialog = (AdAction.parse(presentDialogJsonString) as? Result.Success)?.value ?: return
        launch {
            AlertDialog.Builder(activity).setTitle(dialog.title).setMessage(dialog.message)
                .setPositiveButton(dialog.exitButtonText) { _, _ -> closeAd() }
                .setNegativeButton(dialog.continueButtonText, null)
                .show()
        }
    }

    @JavascriptInterface
    override fun startWebtraffic(webTrafficJsonString: String) = Unit

    override fun onPause() = customEvents.sendAppPaused()

    override fun onResume() = customEvents.sendAppResumed()

    /** A window the page opened (to share the ad, say) covers the page or leaves it: the page hears of it. */
    override fun setPrimaryVisible(visible: Boolean) {
        if (visible != (content.visibility == View.VISIBLE)) {
            if (visible) customEvents.sendSharingClosed() else customEvents.sendSharingPresented()
        }
        super.setPrimaryVisible(visible)
    }

    override fun finishAd() {
        pageReadyTimer.cancelPageReadyTimer()
        customEvents.sendAdClosed()
        // A shown preloaded ad leaves the preloaded set only now.
        preloaded?.let { presenter.getMraidWebViewManager().removePreloadedWebView(it) }
        // The page hears of the close before its view goes.
        launch(Dispatchers.Main) { webView.destroy() }
        super.finishAd()
    }

    companion object {
        private val calendarBridge = CalendarBridge { title, context ->
            context.startActivity(Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event").putExtra(CalendarContract.Events.TITLE, title))
        }

        fun onShowFileChooser(
            controller: DraraTixBaseFullScreenWebViewController,
            filePathCallback: ValueCallback<Array<Uri>>
        ): Boolean {
            // A page asks again only after its previous request was answered.
            controller.filePathCallback?.onReceiveValue(null)
            controller.filePathCallback = filePathCallback
            controller.presenter.fileHelper.openFileChooser(controller.activity)
            return true
        }
    }
}
