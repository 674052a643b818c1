/*
 * Wraps a given web view under a black 45dp nav bar whose close button brings the primary view
 * back through setPrimaryVisible(true). The constructor installs a JsSupportCore on the passed
 * AdSessionHelper and makes that helper the web view's client. Loading errors, window closes and
 * pages that should open outside the app therefore all hand control back to the primary view.
 * attachToTransport answers a new-window request with this web view, goBackOrHide walks back
 * through history before it hides, and the companion factory builds instances from an Activity.
 */
package app.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Message
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.activity.AdSessionHelper
import app.activity.AdSessionHelper.JsSupportCore.JSEvaluatorDefaults.defaultShouldOverrideUrlLoading
import app.activity.AdSessionHelper.JsSupportCore.JSEvaluatorDefaults.dpToPx
import app.activity.AdSessionHelper.JsSupportCore.JSEvaluatorDefaults.shouldOpenExternally
import app.activity.DraraTixWebView
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.utility.DraraTixLog

class WebViewContainer(
        context: Context,
        baseViewController: DraraTixBaseViewController,
        val webView: DraraTixWebView,
        val webViewClient: AdSessionHelper
) : LinearLayout(context) {

    init {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.BLACK)

        // nav bar with X to close window
        val navBarContainer = RelativeLayout(context).apply {
            setBackgroundColor(Color.BLACK)
        }

        val navBarLayoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            setMargins(dpToPx(10, context), 0, 0, 0)
        }

        // This button skips the web history and shows the primary view at once, while goBackOrHide
        // steps back through pages first.
        val closeButton = CloseButton(context).apply {
            setOnClickListener {
                DraraTixLog.d("Closing new window.")
                baseViewController.setPrimaryVisible(true)
            }
        }

        navBarContainer.addView(closeButton, navBarLayoutParams)

        // webview
        webView.setBackgroundColor(Color.BLACK)
        setupWebView(baseViewController)

        // The nav bar is added first, so in this vertical layout it sits on top, and the web view
        // below it takes the remaining height.
        addView(navBarContainer, RelativeLayout.LayoutParams(MATCH_PARENT, dpToPx(45, context)))
        addView(webView, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(baseViewController: DraraTixBaseViewController) {
        // With multiple windows turned off, new-window requests from loaded pages open in this
        // same view instead of going through onCreateWindow.
        webView.settings.setSupportMultipleWindows(false)

        webViewClient.jsSupportCore = object: AdSessionHelper.JsSupportCore {
            // A failed load steps back one page if there is history. Otherwise it returns to the
            // primary view, so the user is not left on an error page.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                DraraTixLog.e("Error loading url, $failingUrl with error message, $description")
                goBackOrHide(baseViewController)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Loading about:blank stops this WebView from showing a page that is handed
                // outside it; the ad shows again.
                if (shouldOpenExternally(context, url)) {
                    view.loadUrl("about:blank")
                    baseViewController.setPrimaryVisible(true)
                }
            }

            // Left empty: finishing a page needs no action in this container.
            override fun onPageFinished(url: String) {
            }

            // Uses the same default URL handling as the rest of the helper.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                    defaultShouldOverrideUrlLoading(view, url)

            // Blanking the page before showing the primary view stops the closed page from staying
            // loaded or visible when the container is shown again.
            override fun onCloseWindow(view: WebView) {
                view.loadUrl("about:blank")
                baseViewController.setPrimaryVisible(true)
            }
        }
        webView.setWebViewClient(webViewClient)
    }

    /**
     * A destroyed WebView must not be used again, so call this only when the container is finished
     * for good.
     */
    fun destroy() = webView.destroy()

    /**
     * resultMsg.obj must hold a WebViewTransport, or the cast throws. sendToTarget delivers the
     * message so the request's new window loads in this web view.
     */
    fun attachToTransport(resultMsg: Message) {
        // hands this container's WebView to the transport of the new-window request
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.setWebView(webView)
        resultMsg.sendToTarget()
    }

    fun loadUrl(clickThroughUrl: String) {
        webView.loadUrl(clickThroughUrl)
    }

    /**
     * Always returns true, so callers can treat a back press as handled. For example, with one
     * page in history it goes back, and with none it shows the primary view.
     */
    fun goBackOrHide(baseViewController: DraraTixBaseViewController): Boolean {
        if (webView.canGoBack()) {
            DraraTixLog.d("DraraTixWebViewWithClosableNavBar WebView going back. WebView going back.")
            webView.goBack()
        } else {
            DraraTixLog.d("DraraTixWebViewWithClosableNavBar - hiding and showing primary.")
            baseViewController.setPrimaryVisible(true)
        }

        return true
    }

    companion object {
        /**
         * Builds a container from an Activity as its context. Because it is a function value, it
         * can be passed around or swapped out where a builder is expected.
         */
        val factory: (Activity, DraraTixBaseViewController, DraraTixWebView, AdSessionHelper) -> WebViewContainer =
                { activity, baseViewController, webView, client ->
                    WebViewContainer(activity, baseViewController, webView, client)
                }
    }

}
