/*
 * Forwards WebView page events to a full-screen web view controller. A load error sets its error
 * state, and a finished page may have JavaScript injected before the controller's page-finished
 * listener is told. Page starts and URL overriding are handled by the defaults on
 * AdSessionHelper.JsSupportCore.JSEvaluatorDefaults.
 */
package app.activity

import android.graphics.Bitmap
import android.webkit.WebView
import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController
import com.draratix.android.sdk.utility.DraraTixLog

internal class DraraTixWebViewClient(
    private val controller: DraraTixBaseFullScreenWebViewController
) : AdSessionHelper.JsSupportCore {

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        DraraTixLog.e("onReceivedError called with description - $description for url - $failingUrl")
        controller.setErrorState(true)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        DraraTixLog.d("onPageStarted for url: $url")
        AdSessionHelper.JsSupportCore.JSEvaluatorDefaults.openExternally(view.context, url)
    }

    override fun onPageFinished(url: String) {
        controller.threadAssert.runningOnMainThread()
        DraraTixLog.d("onPageFinished for url - $url")

        // Injection is started before the page-finished listener is notified.
        if (controller.shouldInjectJs()) {
            controller.injectJs()
        }

        // This call always passes false as the second argument.
        controller.pageFinishedListener?.onPageFinished(url, false)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return AdSessionHelper.JsSupportCore.JSEvaluatorDefaults.defaultShouldOverrideUrlLoading(this, view, url)
    }

    override fun onPageReadyStateChanged(view: WebView) {
        // Any ready-state change sets the controller's ready state to false.
        controller.setReadyState(false)
    }
}
