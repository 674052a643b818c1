package app.util

import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewTreeObserver

/**
 * Passes clicks to its delegate until the dialog's window goes; then drops it, so a dialog kept
 * by the system does not keep the activity behind the delegate alive.
 */
class DetachableClickListener private constructor(
    private var delegate: DialogInterface.OnClickListener?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        delegate?.onClick(dialog, which)
    }

    fun attach(dialog: Dialog) {
        dialog.window?.decorView?.viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() = Unit

            override fun onWindowDetached() {
                delegate = null
            }
        })
    }

    companion object {
        fun wrap(delegate: DialogInterface.OnClickListener) = DetachableClickListener(delegate)
    }
}
