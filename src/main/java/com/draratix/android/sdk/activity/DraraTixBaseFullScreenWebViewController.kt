package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Message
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
import app.core.ClientFactoryFunction
import app.util.FileHelper
import com.draratix.android.sdk.assert_.ThreadAssert

/**
 * An ad shown as one full-screen page in [webView]. A window the page opens shows over it.
 */
open class DraraTixBaseFullScreenWebViewController(
    activity: Activity,
    presenter: AdPresenter,
    val webView: DraraTixWebView = DraraTixWebView(activity, presenter.ad.userAgent)
) : DraraTixBaseViewController(activity, presenter), OnPageReadyTimeoutListener {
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

    init {
        presenter.adSessionHelper.jsSupportCore = DraraTixWebViewClient(this)
        webView.webViewClient = presenter.adSessionHelper
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams) =
                FileChooserClientAdapter(this@DraraTixBaseFullScreenWebViewController).onShowFileChooser(callback)

            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                // The window gets its own client: WebViewContainer replaces the callbacks on it.
                val container = ClientFactoryFunction(
                    activity, this@DraraTixBaseFullScreenWebViewController,
                    DraraTixWebView(activity, presenter.ad.userAgent), AdSessionHelper()
                )
                showPopup(container)
                container.attachToTransport(resultMsg)
                return true
            }
        }
        content.addView(webView)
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

    override fun finishAd() {
        pageReadyTimer.cancelPageReadyTimer()
        webView.destroy()
        super.finishAd()
    }

    companion object {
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
