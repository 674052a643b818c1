package app.activity

import analytics.DefaultAdProgressTracking
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.analytics.AdClosedAction

internal class ErrorDialogOkCoroutine(private val controller: DraraTixBaseViewController) {

    /**
     * The cast throws ClassCastException unless the tracker is a DefaultAdProgressTracking.
     */
    suspend operator fun invoke() {
        (controller.adProgressTracking() as DefaultAdProgressTracking).updateAdClosedAction(AdClosedAction.ERROR_DIALOG_OK)
        controller.onErrorDialogDismissed()
    }
}
