/*
 * Closes the base view controller's ad, giving AdClosedAction.NATIVE_CLOSE_BUTTON as the close
 * reason.
 */
package app.activity

import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.analytics.AdClosedAction

internal class VastNativeCloseContinuation(private val outerController: DraraTixBaseViewController) {

    suspend fun run() {
        outerController.closeAd(AdClosedAction.NATIVE_CLOSE_BUTTON)
    }
}
