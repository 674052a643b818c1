/*
 * Launches a coroutine in the given scope that enables closing on the VAST controller and then
 * closes the ad with an unknown close action.
 */
package app.activity

import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.analytics.AdClosedAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun VastCloseCoroutine(scope: CoroutineScope,
                                baseController: DraraTixVastViewController) = scope.launch {
    baseController.setCloseEnabled(true)
    baseController.closeAd(AdClosedAction.UNKNOWN)
}
