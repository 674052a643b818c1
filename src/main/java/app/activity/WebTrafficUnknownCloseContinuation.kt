/*
 * Enables closing on the web traffic controller, then closes its ad with AdClosedAction.UNKNOWN;
 * the enable call always comes first.
 */
package app.activity

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.analytics.AdClosedAction

internal class WebTrafficUnknownCloseContinuation(private val controller: DraraTixWebTrafficViewController) {
    suspend fun run() {
        controller.setCloseEnabled(true)
        controller.closeAd(AdClosedAction.UNKNOWN)
    }
}
