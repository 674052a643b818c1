/*
 * Turns taps on links in a TextView's text into calls on urlHandler: a press highlights the link
 * under the finger, a release sends that link's URL to the listener, and touches that miss every
 * link clear the highlight before the base LinkMovementMethod handles them.
 */
package app.util

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Class that directly handles the touch events of a TextView to make URL links clickable.
 */
internal class UrlLinkMovementMethod(private val urlHandler: UrlClickListener) :
    LinkMovementMethod() {
    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN
        ) {
            // Turns the screen touch into text-layout coordinates by removing padding and adding
            // scroll; for example, x=120 with 16px left padding and no scroll gives 104.
            val x = (event.x.toInt() - widget.totalPaddingLeft + widget.scrollX)
            val y = (event.y.toInt() - widget.totalPaddingTop + widget.scrollY)
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    // Only the first span counts, and a ClickableSpan that is not a URLSpan is
                    // consumed without any callback.
                    if (links[0] is URLSpan) {
                        val span = links[0] as URLSpan
                        urlHandler.onLinkedClicked(span.url)
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(links[0]),
                        buffer.getSpanEnd(links[0])
                    )
                }
                // Returning true on a link stops the base class from also running that span's
                // onClick.
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }

        // Moves, cancels and other actions go to the base class unchanged.
        return super.onTouchEvent(widget, buffer, event)
    }
}
