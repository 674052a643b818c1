/*
 * Forwards ad progress and close events to a JavaScript controller by building call strings and
 * evaluating them through JsEngine. startAdProgressTracking has to run first: it stores the
 * viewing id that every later call passes along. Progress updates that arrive before it are
 * dropped. Once a close action is recorded, later progress and close updates are ignored, so each
 * tracker reports at most one close.
 */
package analytics

import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState
import com.draratix.android.sdk.utility.DraraTixLog
import app.core.JsEngine

internal class DefaultAdProgressTracking(
    private val jsEngine: JsEngine,
    private val distributorID: String,
    private val userID: String,
    private val offerType: String,
    private val JS_NAME: String = "HYPRPresentationController"
): AdProgressTracking {

    private var viewingID: String? = null
    private var adClosedActionSent: Boolean = false

    override suspend fun updateAdProgressState(adProgressState: AdProgressState) {
        if (adClosedActionSent) {
            DraraTixLog.d("Ad progress state change (${adProgressState}) received after ad finished. Ignoring.")
            return
        }

        // No viewing id means tracking has not started, so there is nothing to attribute the state
        // to.
        if (viewingID == null) {
            DraraTixLog.d("Ignore updateAdProgressState - ${adProgressState.value}")
            return
        }

        DraraTixLog.d("updateAdProgressState - ${adProgressState.value}")
        jsEngine.evaluate("${JS_NAME}.updateAdProgressState('${adProgressState.value}', '$viewingID')")
    }

    override suspend fun updateAdClosedAction(adClosedAction: AdClosedAction) {
        DraraTixLog.d("updateAdClosedAction - ${adClosedAction.value}")

        if (adClosedActionSent) {
            DraraTixLog.e("Ad closed tracking already sent for viewing id: $viewingID")
            return
        }

        // The flag is set before the null check, so a close that arrives before tracking starts
        // still blocks later updates, even though nothing reaches JS.
        adClosedActionSent = true
        viewingID?.let {
            jsEngine.evaluate("${JS_NAME}.updateAdClosedAction('${adClosedAction.value}', '$it')")
        }
    }

    override suspend fun startAdProgressTracking(viewingID: String) {
        DraraTixLog.d("startAdProgressTracking - $offerType - $viewingID")
        this.viewingID = viewingID

        val param = """
      { 'viewingID': '$viewingID',
        'distributorID': '$distributorID',
        'userID': '$userID', 
        'offerType':'$offerType' } 
      """.trimIndent()
        jsEngine.evaluate("$JS_NAME.startAdProgressTracking($param)")
    }
}
