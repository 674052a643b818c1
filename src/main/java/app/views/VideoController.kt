/*
 * Builds a translucent rounded bar that holds the logo, a close button and a mm:ss countdown,
 * placed in the left, middle and right slots of a RelativeLayout. The constructor picks the
 * starting arrangement. After that, showCloseButton moves views between slots and toggles the
 * button, and updateDurationWidget rewrites the countdown text. The companion's
 * getLayoutParamsForBottomCenter gives params that pin such a bar to the bottom of its parent.
 * Each slot getter returns a fresh params object, so no two views share one.
 */
package app.views

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.activity.AdSessionHelper.JsSupportCore.JSEvaluatorDefaults.dpToPx
import com.draratix.android.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class VideoController(context: Context, addCloseButton: Boolean) : RelativeLayout(context) {

    private val draraTixLogo: ImageView
    private val closeButton: CloseButton
    private val countDownTimer: TextView

    /**
     * Formats a millisecond count as minutes and seconds. With the GMT zone set in init, 75000
     * becomes 01:15. Minutes wrap after 59, so 3600000 shows 00:00.
     */
    private val simpleDateFormat = SimpleDateFormat("mm:ss", Locale.US)

    init {
        // Without GMT, the device's zone offset would be added to the count, and zones with
        // half-hour offsets would shift the minutes.
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")

        id = R.id.draratix_video_controller_root_view
        tag = VideoController::class.java.simpleName
        layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

        val gd = GradientDrawable().apply {
            cornerRadius = 12f
            setColor(Color.BLACK)
            alpha = 180
        }

        background = gd

        closeButton = CloseButton(context)

        draraTixLogo = ImageView(context).apply {
            setImageResource(R.drawable.draratix_video_logo)
            id = R.id.draratix_video_controller_logo_imageview
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            adjustViewBounds = true
        }


        countDownTimer = TextView(context).apply {
            id = R.id.draratix_video_controller_countdown_view
            text = context.getString(R.string.draratix_count_down_default)
            setSingleLine()
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(15, context).toFloat())
        }

        // Without a close button, the button is still added to the middle slot but hidden.
        // INVISIBLE keeps it in the layout, so it can be revealed later without adding views.
        if (!addCloseButton) {
            addView(draraTixLogo, getLayoutParamsForLeftHorizontal())
            addView(closeButton, getLayoutParamsForMiddleHorizontal())
            addView(countDownTimer, getLayoutParamsForRightHorizontal())
            closeButton.visibility = View.INVISIBLE
        } else {
            // With a close button, the button takes the left slot and the logo moves to the
            // middle.
            addView(closeButton, getLayoutParamsForLeftHorizontal())
            addView(draraTixLogo, getLayoutParamsForMiddleHorizontal())
            addView(countDownTimer, getLayoutParamsForRightHorizontal())
        }
    }

    /**
     * Left slot: vertically centered against the parent's left edge, with a 12dp left inset and
     * 8dp above and below.
     */
    private fun getLayoutParamsForLeftHorizontal(): ViewGroup.LayoutParams {
        return RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            setMargins(dpToPx(12, context), dpToPx(8, context), 0, dpToPx(8, context))
        }
    }

    private fun getLayoutParamsForMiddleHorizontal(): ViewGroup.LayoutParams {
        return RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            setMargins(0, dpToPx(8, context), 0, dpToPx(8, context))
        }
    }

    /**
     * Right slot, the mirror of the left one: 12dp inset from the right edge and 8dp above and
     * below.
     */
    private fun getLayoutParamsForRightHorizontal() : RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            addRule(CENTER_VERTICAL)
            addRule(ALIGN_PARENT_RIGHT)
            setMargins(0, dpToPx(8, context), dpToPx(12, context), dpToPx(8, context))
        }
    }

    /**
     * Negative values are ignored and the last text stays, since the mm:ss formatter would show
     * -1000 as 59:59.
     */
    fun updateDurationWidget(durationLeft: Int) {
        if (durationLeft >= 0) {
            countDownTimer.text = simpleDateFormat.format(durationLeft)
        }
    }

    /**
     * The listener is passed straight to the close button. The bar itself stays without a click
     * action.
     */
    fun setCloseButtonOnClickListener(listener: (View) -> Unit) = closeButton.setOnClickListener(listener)


    /**
     * True shows the button on the left, with the logo in the middle and the timer on the right.
     * False hides the button and moves the logo to the left. In the false case, the button keeps
     * whatever params it already had. Each assignment to layoutParams asks for a new layout pass.
     */
    fun showCloseButton(isEnabledForSkip: Boolean) {
        if (isEnabledForSkip) {
            draraTixLogo.layoutParams = getLayoutParamsForMiddleHorizontal()
            countDownTimer.layoutParams = getLayoutParamsForRightHorizontal()

            closeButton.visibility = View.VISIBLE
            closeButton.layoutParams = getLayoutParamsForLeftHorizontal()

        } else {
            closeButton.visibility = View.INVISIBLE
            draraTixLogo.layoutParams = getLayoutParamsForLeftHorizontal()
            countDownTimer.layoutParams = getLayoutParamsForRightHorizontal()
        }
    }

    companion object {
        fun getLayoutParamsForBottomCenter(context: Context): RelativeLayout.LayoutParams {
            var margin = dpToPx(34, context)
            var width = MATCH_PARENT
            var bottomMargin = dpToPx(34, context)
            // The room needed is 270dp plus a 34dp margin on each side, which is 338dp. If dpToPx
            // doubled its input, that would be 676 pixels. A 1080-pixel screen then gets a
            // 540-pixel-wide bar with a 70-pixel bottom margin. A 600-pixel screen gets
            // MATCH_PARENT with 68-pixel side and bottom margins.
            val widthNeeded = margin + dpToPx(270, context) + margin
            val screenWidth = context.resources.displayMetrics.widthPixels
            // When the screen is wider than widthNeeded, the view gets a fixed 270dp width with
            // no side margins. Otherwise it fills the width, inset 34dp on each side.
            if(screenWidth>widthNeeded) {
                margin = 0
                width = dpToPx(270, context)
                bottomMargin = dpToPx(35, context)
            }

            return RelativeLayout.LayoutParams(width, WRAP_CONTENT).apply {
                addRule(CENTER_HORIZONTAL)
                addRule(ALIGN_PARENT_BOTTOM)
                setMargins(margin, 0, margin, bottomMargin)
            }
        }
    }
}
