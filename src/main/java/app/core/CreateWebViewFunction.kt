/*
 * The function type that builds the container for an ad's web view from its activity, view
 * controller, web view and client.
 */
package app.core

import android.app.Activity
import app.activity.AdSessionHelper
import app.activity.DraraTixWebView
import app.views.WebViewContainer
import com.draratix.android.sdk.activity.DraraTixBaseViewController

typealias CreateWebViewFunction = (Activity, DraraTixBaseViewController, DraraTixWebView, AdSessionHelper) -> WebViewContainer
