/*
 * Opens a date picker for a required-information field, starting on the date parts stored on the
 * activity, and writes the chosen date back. When a date is set, the activity's shared calendar is
 * cleared and reset. The field then shows the date as yyyy-MM-dd, and the stored parts are updated
 * so the next dialog opens on the same date.
 */
package app.activity

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import api.data.RequiredInformation
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import java.text.SimpleDateFormat
import java.util.Locale

internal class DatePickerClickListener(
    private val activity: DraraTixRequiredInformationActivity,
    private val dateText: EditText,
    private val requirement: RequiredInformation
) : View.OnClickListener {
    override fun onClick(v: View) {
        val listener =
            DraraTixRequiredInformationActivity.DateListeners.wrap(object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    view: DatePicker,
                    year: Int,
                    month: Int,
                    dayOfMonth: Int
                ) { // Month from the DatePickerDialog is 0-indexed
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    // Clearing first drops any leftover time-of-day fields, so the formatted date
                    // depends only on the three values set next.
                    DraraTixRequiredInformationActivity.calendarOf(activity).clear()
                    DraraTixRequiredInformationActivity.calendarOf(activity).set(year, month, dayOfMonth)
                    val date = DraraTixRequiredInformationActivity.calendarOf(activity).time
                    dateText.setText(sdf.format(date))
                    DraraTixRequiredInformationActivity.dateParts(activity).year = year
                    // The month is stored as received, 0-indexed, which is the form the
                    // DatePickerDialog constructor below takes.
                    DraraTixRequiredInformationActivity.dateParts(activity).month = month
                    DraraTixRequiredInformationActivity.dateParts(activity).day = dayOfMonth
                }
            })
        activity.datePickerDialog = DatePickerDialog(
            activity,
            listener,
            DraraTixRequiredInformationActivity.dateParts(activity).year,
            DraraTixRequiredInformationActivity.dateParts(activity).month,
            DraraTixRequiredInformationActivity.dateParts(activity).day
        )
        activity.datePickerDialog!!.setTitle(requirement.title)
        // Showing is skipped while the activity is finishing, but the window attach listener is
        // still added below.
        if (!activity.isFinishing) {
            activity.datePickerDialog!!.show()
        }
        activity.datePickerDialog!!.window!!.decorView.viewTreeObserver
            .addOnWindowAttachListener(DatePickerWindowAttachListener(listener))
    }
}
