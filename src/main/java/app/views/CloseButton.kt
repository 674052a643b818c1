/*
 * Builds the close icon as an image view with a fixed id and tag, equal padding on every side and
 * a centered icon that keeps its aspect ratio. When addBackground is true, the icon sits on a
 * translucent dark-gray oval; otherwise it has no background, so whatever lies behind it shows
 * through.
 */
package app.views

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.activity.AdSessionHelper.JsSupportCore.JSEvaluatorDefaults.dpToPx
import com.draratix.android.R

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class CloseButton(context: Context, addBackground: Boolean = false) : AppCompatImageView(context) {

    init {
        id = R.id.draratix_video_controller_close_button
        tag = CloseButton::class.java.simpleName

        setPadding(
                dpToPx(8, context),
                dpToPx(8, context),
                dpToPx(8, context),
                dpToPx(8, context)
        )

        scaleType = ImageView.ScaleType.CENTER_INSIDE
        adjustViewBounds = true

        setImageResource(R.drawable.draratix_close_button)

        if (addBackground) {
            val gd = GradientDrawable()
            gd.shape = GradientDrawable.OVAL
            gd.setColor(Color.DKGRAY)
            // Alpha runs from 0 to 255, so 180 lets about 30 percent of what lies behind the oval
            // show through.
            gd.alpha = 180

            background = gd
        }
    }
}
