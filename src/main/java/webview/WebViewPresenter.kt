/*
 * Presenter for a closeable web view. It registers itself with the view on construction, shows
 * only http or https URLs, and tells the parent presenter when the view is shown or hidden. Back
 * presses step through the web view history first and hide the view once there is no history left;
 * while the view is hidden, back presses pass on to the caller.
 */
package webview

import android.view.View
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.webview.CloseableWebViewContract

internal class WebViewPresenter(
    private val view: CloseableWebViewContract.View,
    private val parentPresenter: CloseableWebViewContract.ParentPresenter
) : CloseableWebViewContract.Presenter {

    init {
        view.setPresenter(this)
    }

    override fun showWebView(url: String) {
        // Ensure the url starts with an http or https scheme.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            DraraTixLog.w("URL($url) does not start with http or https")
            return
        }

        view.setUrl(url, true)
        view.container.visibility = View.VISIBLE
        parentPresenter.onWebViewShown()
    }

    override fun handleBackPressed(): Boolean {

        // if there's nothing visible, just stop and let the back event bubble up.
        if (view.container.visibility != View.VISIBLE) {
            return false
        }

        if (view.webView.canGoBack()) {
            view.webView.goBack()
        } else {
            hideWebView()
        }

        // Returning true marks the back press as consumed.
        return true
    }

    override fun hideWebView() {
        view.closed = true
        // Replacing the page with about:blank unloads the previous content before the container is
        // hidden.
        view.webView.loadUrl("about:blank")
        view.container.visibility = View.GONE
        parentPresenter.onWebViewHidden()
    }
}
