/*
 * Records the error-dialog OK button as the ad's close action, then tells the controller the error
 * dialog was dismissed.
 */
package app.activity

import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.analytics.AdClosedAction

internal class ErrorDialogOkCoroutine(private val controller: DraraTixBaseViewController) {

    suspend operator fun invoke() {
        controller.adProgressTracking().updateAdClosedAction(AdClosedAction.ERROR_DIALOG_OK)
        controller.onErrorDialogDismissed()
    }
}
