/*
 * A singleton function object that builds a WebViewContainer from an activity, base view
 * controller, web view and session helper. Because it implements the function type, it can be
 * passed wherever such a factory lambda is expected, and each call makes a new container.
 */
package app.core

import android.app.Activity
import app.activity.AdSessionHelper
import app.activity.DraraTixWebView
import app.views.WebViewContainer
import com.draratix.android.sdk.activity.DraraTixBaseViewController

object WebViewContainerFactory : (Activity, DraraTixBaseViewController, DraraTixWebView, AdSessionHelper) -> WebViewContainer {
    override fun invoke(activity: Activity, baseViewController: DraraTixBaseViewController, webView: DraraTixWebView, client: AdSessionHelper): WebViewContainer =
        WebViewContainer(activity, baseViewController, webView, client)

}
