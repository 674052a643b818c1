package app.util

import android.app.Activity

/**
 * The dialog an ad shows when its page cannot load; [onClickAction] runs on its OK button.
 */
interface InternetConnectionDialog {
    fun showInternetConnectionErrorDialog(activity: Activity, onClickAction: () -> Unit)

    fun isInternetConnectionErrorDialogShowing(): Boolean

    fun dismissInternetConnectionErrorDialog()
}
