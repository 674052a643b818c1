package app.activity

import android.view.ViewTreeObserver
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity

/**
 * Drops the date listener's delegate when the dialog's window goes, so the dialog does not keep
 * the activity alive.
 */
internal class DatePickerWindowAttachListener(
    private val listener: DraraTixRequiredInformationActivity.DateListeners
) : ViewTreeObserver.OnWindowAttachListener {
    override fun onWindowAttached() = Unit

    override fun onWindowDetached() = listener.clear()
}
