package com.draratix.android.sdk.activity

import activity.web.post.buildPostBody
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import analytics.AdProgressTracking
import app.activity.AdPresenter
import app.activity.ErrorDialogOkCoroutine
import app.activity.ForwardingViewControllerModule
import app.activity.VastNativeCloseContinuation
import app.core.AdSessionApi
import app.network.ConnectivityListener
import app.views.CloseButton
import app.views.WebViewContainer
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One ad's screen in [activity]: the ad's own views in [content], a window the ad opened over
 * them, and the native close button. Its coroutines run in the SDK's scope, so work started while
 * closing outlives the activity.
 */
abstract class DraraTixBaseViewController(
    val activity: Activity,
    val presenter: AdPresenter
) : CoroutineScope by presenter.getCoroutineScope(), ConnectivityListener {
    private val layout = FrameLayout(activity)
    protected val content = FrameLayout(activity)
    private val closeButton = CloseButton(activity, true)
    private var popup: WebViewContainer? = null

    init {
        layout.addView(content)
        closeButton.setOnClickListener { launch { VastNativeCloseContinuation(this@DraraTixBaseViewController).run() } }
        layout.addView(closeButton, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
        setCloseEnabled(presenter.ad.showCloseButton)
        activity.setContentView(layout)
        presenter.connectivityMonitor.addListener(this)
        // The session id is the viewing id the script gave the ad.
        presenter.sessionId?.let { launch { adProgressTracking().startAdProgressTracking(it) } }
    }

    fun adProgressTracking(): AdProgressTracking = presenter.adProgressTracking

    // The ad's page reports its payout and completion (AndroidOfferViewerJavascriptInterface) on a WebView thread.
    @JavascriptInterface
    fun payoutComplete() {
        launch {
            adProgressTracking().updateAdProgressState(AdProgressState.PAYOUT_COMPLETE)
            presenter.activityResultListener.onAdRewarded()
        }
    }

    @JavascriptInterface
    fun adDidComplete() {
        launch { adProgressTracking().updateAdProgressState(AdProgressState.AD_COMPLETE) }
    }

    /** The host activity pauses or resumes. */
    open fun onPause() = Unit

    open fun onResume() = Unit

    /** Loads the ad's catalog frame into [webView]: its parameters are posted to [url]. */
    protected fun postCatalogFrame(webView: WebView, url: String) {
        val params = ((presenter as ForwardingViewControllerModule).viewControllerModule as AdSessionApi).catalogFrameParams
        webView.postUrl(url, buildPostBody(params).toByteArray())
    }

    /** Shows the ad's own views (true) or the window the ad opened over them (false). */
    open fun setPrimaryVisible(visible: Boolean) {
        content.visibility = if (visible) View.VISIBLE else View.GONE
        popup?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /** Shows a window the ad opened, in place of an earlier one. */
    protected fun showPopup(container: WebViewContainer) {
        popup?.let {
            layout.removeView(it)
            it.destroy()
        }
        popup = container
        layout.addView(container, 1)
        setPrimaryVisible(false)
    }

    /** Back leaves a window the ad opened, else acts as the close button while that shows. */
    fun onBackPressed() {
        val popup = popup
        if (popup != null && popup.visibility == View.VISIBLE) {
            popup.goBackOrHide(this)
        } else if (closeButton.visibility == View.VISIBLE) {
            closeButton.performClick()
        }
    }

    fun setCloseEnabled(enabled: Boolean) {
        closeButton.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** Shows the connection error dialog; its OK button leaves the ad. */
    protected fun showErrorDialog() {
        if (!presenter.internetConnectionDialog.isInternetConnectionErrorDialogShowing()) {
            presenter.internetConnectionDialog.showInternetConnectionErrorDialog(activity) {
                launch { ErrorDialogOkCoroutine(this@DraraTixBaseViewController)() }
            }
        }
    }

    /** A lost connection (reported on a system thread) shows the connection error dialog. */
    override fun onConnectivityChanged(connected: Boolean) {
        if (!connected) launch { showErrorDialog() }
    }

    suspend fun closeAd(action: AdClosedAction) {
        adProgressTracking().updateAdClosedAction(action)
        finishAd()
    }

    /** Leaves the ad; ErrorDialogOkCoroutine has already reported the close. */
    fun onErrorDialogDismissed() = finishAd()

    protected open fun finishAd() {
        // An ad's measurement session ends with its screen.
        presenter.adSessionState?.endSession()
        presenter.connectivityMonitor.removeListener(this)
        presenter.internetConnectionDialog.dismissInternetConnectionErrorDialog()
        popup?.destroy()
        presenter.activityResultListener.onAdFinished()
        activity.finish()
    }
}
