package com.draratix.android.sdk.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import java.util.Calendar

/**
 * The form that asks the user for the information an ad requires before it shows.
 */
class DraraTixRequiredInformationActivity : Activity() {
    var datePickerDialog: DatePickerDialog? = null
    private val calendar = Calendar.getInstance()
    /** The date a date field's dialog opens on: today, then the last one picked. */
    private val dateParts = DateParts(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

    class DateParts(var year: Int, var month: Int, var day: Int)

    /** Passes picked dates on until [clear]: a dialog kept by the system then no longer holds the activity. */
    class DateListeners private constructor(
        private var delegate: DatePickerDialog.OnDateSetListener?
    ) : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
            delegate?.onDateSet(view, year, month, dayOfMonth)
        }

        fun clear() {
            delegate = null
        }

        companion object {
            fun wrap(delegate: DatePickerDialog.OnDateSetListener) = DateListeners(delegate)
        }
    }

    companion object {
        fun calendarOf(activity: DraraTixRequiredInformationActivity): Calendar = activity.calendar

        fun dateParts(activity: DraraTixRequiredInformationActivity) = activity.dateParts

        /** Lets the user pick one of [items]; the pick is written into [parentView]. */
        fun showItems(activity: DraraTixRequiredInformationActivity, items: List<*>, parentView: View) {
            val labels = items.map { it.toString() }.toTypedArray()
            if (!activity.isFinishing) {
                AlertDialog.Builder(activity)
                    .setItems(labels) { _, which -> (parentView as TextView).text = labels[which] }
                    .show()
            }
        }
    }
}
