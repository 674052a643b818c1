package disk.cache

import android.os.Handler
import android.os.Looper
import com.draratix.android.sdk.assert_.ThreadAssert

/**
 * Runs the timers of one preloaded MRAID ad on the main looper: the page-ready timer (the page
 * must call pageReady in time) and the hold timer (how long the preloaded ad may be kept).
 * Times are in milliseconds.
 */
class MraidPreloadHandler(private val threadAssert: ThreadAssert) : Handler(Looper.getMainLooper()) {

    interface MraidHandlerListener {
        fun onHandleMraidLoadTimeout()
        fun onHandleMraidHoldTimeout()
    }

    private var listener: MraidHandlerListener? = null
    private val pageReadyTimeout = Runnable { listener?.onHandleMraidLoadTimeout() }
    private val holdTimeout = Runnable { listener?.onHandleMraidHoldTimeout() }

    /** The hold time; setting it starts the hold timer again. */
    var webviewTimeout = 0
        set(value) {
            threadAssert.runningOnMainThread()
            field = value
            removeCallbacks(holdTimeout)
            postDelayed(holdTimeout, value.toLong())
        }

    fun registerListener(listener: MraidHandlerListener) {
        this.listener = listener
    }

    fun postLoadTimeout(timeout: Int) {
        webviewTimeout = timeout
    }

    fun postPageReadyTimeout(timeout: Int) {
        threadAssert.runningOnMainThread()
        removeCallbacks(pageReadyTimeout)
        postDelayed(pageReadyTimeout, timeout.toLong())
    }

    /** Starts the page-ready timer again with a new time. */
    fun setPageReadyTimeout(timeout: Int) = postPageReadyTimeout(timeout)

    /** Stops both timers for good. */
    fun cancel() {
        removeCallbacksAndMessages(null)
        listener = null
    }
}
