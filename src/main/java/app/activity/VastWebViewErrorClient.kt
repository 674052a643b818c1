/*
 * Handles WebView load errors for a VAST view controller by logging the code, description and
 * failing URL. It then hides the controller's own web view, not the view argument, and exits the
 * ad.
 */
package app.activity

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.utility.DraraTixLog

internal class VastWebViewErrorClient(private val controller: DraraTixVastViewController) : WebViewClient() {

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        DraraTixLog.d("ERROR: $errorCode $description")
        DraraTixLog.d("ERROR: $failingUrl")
        controller.webView.visibility = View.GONE
        controller.exitAd()
    }
}
