package com.draratix.android.sdk.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import api.data.DateRequirement
import api.data.NaturalNumberRequirement
import api.data.RequiredInformation
import api.data.SingleSelectSetRequirement
import app.activity.DatePickerClickListener
import app.activity.ItemsClickListener
import app.activity.RequiredInformationDependencies
import app.activity.RequiredInformationViewFactory
import app.core.PresentationListener
import app.preload.CompositeParameters
import app.preload.MapParameters
import app.util.DeviceUtils
import app.util.UrlClickListener
import app.util.UrlLinkMovementMethod
import com.draratix.android.R
import java.util.Calendar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The form that asks the user for the information an ad requires before it shows.
 */
class DraraTixRequiredInformationActivity : Activity(), UrlClickListener {
    var datePickerDialog: DatePickerDialog? = null
    private lateinit var dependencies: RequiredInformationDependencies
    private val fields = mutableListOf<Pair<RequiredInformation, EditText>>()
    private var submitted = false
    private val calendar = Calendar.getInstance()
    /** The date a date field's dialog opens on: today, then the last one picked. */
    private val dateParts = DateParts(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after the process died, the form has nothing left to ask.
        dependencies = (PresentationListener.take<RequiredInformationViewFactory>() ?: return super.finish()).createDependencies(this)
        setContentView(R.layout.draratix_required_information)
        val form = dependencies.uiComponents.userInfoForm
        linked(findViewById<TextView>(R.id.draratix_title)!!, form.title)
        val list = findViewById<LinearLayout>(R.id.draratix_fields)!!
        for (info in dependencies.requiredInformation) {
            list.addView(linked(TextView(this), info.title))
            val field = EditText(this)
            when (info) {
                is DateRequirement -> field.pickedWith(DatePickerClickListener(this, field, info))
                is SingleSelectSetRequirement -> field.pickedWith(ItemsClickListener(this, info.values))
                is NaturalNumberRequirement -> {
                    field.inputType = InputType.TYPE_CLASS_NUMBER
                    field.hint = info.hint
                }
            }
            list.addView(field)
            fields += info to field
        }
        findViewById<Button>(R.id.draratix_submit)!!.apply {
            form.submitButtonText?.let { text = it }
            setOnClickListener { submit() }
        }
    }

    /** Texts may hold HTML links, which open outside the SDK. */
    private fun linked(view: TextView, text: String?) = view.apply {
        this.text = text?.let { DeviceUtils.getSpannedText(it) }
        movementMethod = UrlLinkMovementMethod(this@DraraTixRequiredInformationActivity)
    }

    override fun onLinkedClicked(url: String) {
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }

    /** A date or a choice comes from its dialog only. */
    private fun EditText.pickedWith(listener: View.OnClickListener) {
        isFocusable = false
        setOnClickListener(listener)
    }

    /** The field's answer, or null after marking the field: a number must lie in its range. */
    private fun answer(info: RequiredInformation, field: EditText): String? {
        val text = field.text.toString()
        val answer = when (info) {
            is NaturalNumberRequirement -> text.toIntOrNull()?.takeIf { it in info.min..info.max }?.toString()
            is SingleSelectSetRequirement -> info.values.firstOrNull { it.label == text }?.key
            else -> text.ifEmpty { null }
        }
        if (answer == null) {
            field.error = if (info is NaturalNumberRequirement) info.invalidAnswerMsg else getString(R.string.draratix_required_field)
        }
        return answer
    }

    /** Every field answered: the answers join the catalog-frame parameters the ad goes on with. */
    private fun submit() {
        val answers = fields.associate { (info, field) -> info.name to answer(info, field) }
        if (submitted || null in answers.values) return
        submitted = true
        MainScope().launch {
            val parameters = CompositeParameters(
                dependencies.platformData,
                dependencies.preloadedVastData,
                MapParameters(answers.mapValues { it.value!! })
            )
            dependencies.activityResultListener.onRequiredInformationSubmitted(parameters.getParameters().toString())
            finish()
        }
    }

    /** Leaving without answering ends the ad. */
    override fun finish() {
        if (!submitted && !isFinishing) dependencies.activityResultListener.onAdFinished()
        super.finish()
    }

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

        /** Lets the user pick one of [items]; the pick is written into [field]. */
        fun showItems(activity: DraraTixRequiredInformationActivity, items: List<*>, field: View) {
            val labels = items.map { it.toString() }.toTypedArray()
            if (!activity.isFinishing) {
                AlertDialog.Builder(activity)
                    .setItems(labels) { _, which -> (field as TextView).text = labels[which] }
                    .show()
            }
        }
    }
}
