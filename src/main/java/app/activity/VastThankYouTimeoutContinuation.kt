/*
 * Waits eight seconds, then reports a client error and exits the ad, unless the scope is no longer
 * active or the web view reports full progress.
 */
package app.activity

import com.draratix.android.sdk.activity.DraraTixVastViewController
import app.util.ClientErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Exits the ad if the thank-you page has not finished loading after eight seconds.
 */
internal class VastThankYouTimeoutContinuation(private val controller: DraraTixVastViewController) {
    suspend fun run(scope: CoroutineScope) {
        delay(8000)
        // WebView progress runs from 0 to 100. At 100 nothing happens; at, say, 70 after the
        // delay, the error is sent first and exitAd is called after it.
        if (scope.isActive && controller.webView.progress != 100) {
            controller.clientErrorController.sendClientError(
                ClientErrorType.HYPRErrorExitingAd,
                "Error loading the thank you page for vast.",
                2,
            )
            controller.exitAd()
        }
    }
}
