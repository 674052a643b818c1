/*
 * Turns presentation lifecycle notifications into custom events sent to a WebView through one
 * shared bridge. Each notification method starts a fire-and-forget coroutine on the main thread in
 * the supplied scope, which carries an added coroutine name, so callers never suspend.
 */
package webview.events

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebView
import app.util.CustomEventHandler
import app.util.WebViewEventHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * [PresentationCustomEventController] that reports presentation changes to a [WebView]
 * as "hyprAdPresentationChanged" custom events.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class WebViewCustomEventController(
        webView: WebView,
        scope: CoroutineScope
) : PresentationCustomEventController, CoroutineScope by scope + CoroutineName("DefaultWebViewPresentationCustomEventController"),
        CustomEventHandler {

    /**
     * Created once from the given WebView; every event, whether direct or launched, goes through
     * this bridge.
     */
    private val webBridge = WebViewEventHandler(webView)

    /**
     * Runs in the caller's coroutine context with no dispatcher switch, so the caller must already
     * be on the main thread.
     */
    override suspend fun sendCustomEvent(event: String, detail: String) = webBridge.sendCustomEvent(event, detail)

    override fun sendAdClosed() {
        // Android requires WebView access on the UI thread; cancelling the scope drops an event
        // not yet sent.
        launch(Dispatchers.Main) {
            webBridge.sendCustomEvent("hyprAdPresentationChanged", "ad_closed")
        }
    }

    override fun sendAppPaused() {
        // Same pattern with detail "app_paused".
        launch(Dispatchers.Main) {
            webBridge.sendCustomEvent("hyprAdPresentationChanged", "app_paused")
        }
    }

    override fun sendAppResumed() {
        launch(Dispatchers.Main) {
            webBridge.sendCustomEvent("hyprAdPresentationChanged", "app_resumed")
        }
    }

    override fun sendSharingClosed() {
        launch(Dispatchers.Main) {
            webBridge.sendCustomEvent("hyprAdPresentationChanged", "sharing_closed")
        }
    }

    override fun sendSharingPresented() {
        // Returns before delivery; nothing reports failure.
        launch(Dispatchers.Main) {
            webBridge.sendCustomEvent("hyprAdPresentationChanged", "sharing_presented")
        }
    }
}
