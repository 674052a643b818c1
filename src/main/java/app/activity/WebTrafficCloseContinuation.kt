/*
 * Closes the web traffic controller's ad with AdClosedAction.UNKNOWN as the reason, without
 * changing whether closing is enabled.
 */
package app.activity

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.analytics.AdClosedAction

internal class WebTrafficCloseContinuation(private val controller: DraraTixWebTrafficViewController) {
    suspend fun run() {
        controller.closeAd(AdClosedAction.UNKNOWN)
    }
}
