/*
 * Shows a non-cancelable network error alert whose single OK button dismisses it and then runs the
 * caller's action. The last created dialog is kept so that later calls can check whether it is
 * showing or dismiss it.
 */
package app.util

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

class ConnectionErrorDialog : InternetConnectionDialog {

    private var dialog: AlertDialog? = null

    override fun showInternetConnectionErrorDialog(activity: Activity, onClickAction: () -> Unit) {
        val msg = DeviceUtils.getActivityNetworkErrorMsg(activity)
        // The wrapped listener is attached to the dialog further down, so that it is released
        // together with the dialog.
        val clickListener = DetachableClickListener.wrap(DialogInterface.OnClickListener {
                dialogInterface, _ ->
            if (dialog?.isShowing == true) {
                dialogInterface.dismiss()
            }
            dialogInterface.dismiss()
            onClickAction()
        })

        val dialogBuilder = AlertDialog.Builder(activity)
            .setMessage(msg)
            .setNegativeButton(activity.getString(android.R.string.ok), clickListener)
            .setCancelable(false)
        val alertDialog = dialogBuilder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        // The dialog is still created and stored when the activity is finishing, so the showing
        // check then reports false.
        if (!activity.isFinishing) {
            alertDialog.show()
        }
        // Detach the listener together with the dialog to avoid leaking it
        clickListener.attach(alertDialog)
        // Each call replaces this reference, so dismissing only reaches the most recent dialog.
        dialog = alertDialog
    }

    override fun isInternetConnectionErrorDialogShowing(): Boolean = dialog?.isShowing ?: false

    override fun dismissInternetConnectionErrorDialog() {
        dialog?.dismiss()
    }
}
