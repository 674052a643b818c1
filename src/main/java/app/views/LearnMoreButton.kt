/*
 * Builds a "learn more" label as a relative layout holding one white, single-line, centered text
 * view on a translucent black rounded box. It starts invisible and not clickable, so the caller
 * has to make it visible and give it a click action before it does anything. The passed
 * ThreadAssert is asked, through runningOnMainThread, to check that construction runs on the main
 * thread.
 */
package app.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.activity.AdSessionHelper.JsSupportCore.JSEvaluatorDefaults.dpToPx
import com.draratix.android.R
import com.draratix.android.sdk.assert_.ThreadAssert

class LearnMoreButton(context: Context, val assert: ThreadAssert) : RelativeLayout(context) {

    init {
        tag = LearnMoreButton::class.java.simpleName
        id = R.id.draratix_learn_more_button

        // Set the visibility to invisible by default
        visibility = View.INVISIBLE
        isClickable = false

        assert.runningOnMainThread()

        val textView = TextView(context).apply {
            text = context.getString(R.string.draratix_learn_more)
            setSingleLine()
            setTextColor(Color.WHITE)
            // The size is given in pixels from dpToPx(15), so the user's font-scale setting does
            // not change it the way an SP size would.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(15, context).toFloat())
            gravity = Gravity.CENTER
            setPadding(dpToPx(12, context), dpToPx(8, context), dpToPx(12, context), dpToPx(8, context))
        }

        val gd = GradientDrawable().apply {
            cornerRadius = 12f
            setColor(Color.BLACK)
            alpha = 180
        }

        // The rounded box goes on the text view rather than the layout, so it wraps only the text
        // and its padding.
        textView.background = gd
        addView(textView)
    }
}
