/*
 * Forwards video playback milestones to an i0.MediaEvents. Each call asserts the main thread and
 * logs state or argument errors instead of throwing them. Duration and volume are passed on only
 * by start. Most milestone methods first run checkSessionActive on mediaEvents.a, so an inactive
 * session raises an IllegalStateException that is caught and logged. The on-prefixed callbacks
 * alias the milestone methods, and the remaining callbacks do nothing.
 */
package app.measurement

import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.utility.DraraTixLog
import app.activity.AdSessionHelper
import tracking.MediaEvents

/**
 * [MediaEvents] implementation for video events
 */
internal class VideoEventTracker(
    private val mediaEvents: i0.MediaEvents,
    private val duration: Float,
    private var volume: Float,
    private val threadAssert: ThreadAssert
) : MediaEvents {

    /**
     * Only IllegalStateException is caught here, the type the session check raises.
     */
    override fun skipped() {
        threadAssert.runningOnMainThread()
        try {
            AdSessionHelper.JsSupportCore.checkSessionActive(mediaEvents.a)
            mediaEvents.a.e.g("skipped")
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video skipped with error msg - ${e.localizedMessage}")
        }
    }

    /**
     * start skips the separate session check; both argument and state errors from the call are
     * caught and logged.
     */
    override fun start() {
        threadAssert.runningOnMainThread()
        try {
            // Uses the duration and volume given at construction; the volume field is never
            // updated in this class.
            mediaEvents.start(duration, volume)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error notifying video start with error msg - ${e.localizedMessage}")
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video start with error msg - ${e.localizedMessage}")
        }
    }

    /**
     * Same pattern as skipped: the session check, then the event name passed to mediaEvents.a.e.g.
     */
    override fun firstQuartile() {
        threadAssert.runningOnMainThread()
        try {
            AdSessionHelper.JsSupportCore.checkSessionActive(mediaEvents.a)
            mediaEvents.a.e.g("firstQuartile")
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video firstQuartile with error msg - ${e.localizedMessage}")
        }
    }

    /**
     * As in firstQuartile, an inactive session only produces a log line.
     */
    override fun midpoint() {
        threadAssert.runningOnMainThread()
        try {
            AdSessionHelper.JsSupportCore.checkSessionActive(mediaEvents.a)
            mediaEvents.a.e.g("midpoint")
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video midpoint with error msg - ${e.localizedMessage}")
        }
    }

    override fun thirdQuartile() {
        threadAssert.runningOnMainThread()
        try {
            AdSessionHelper.JsSupportCore.checkSessionActive(mediaEvents.a)
            mediaEvents.a.e.g("thirdQuartile")
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video thirdQuartile with error msg - ${e.localizedMessage}")
        }
    }

    /**
     * complete can be called again after completion; any state error it raises is logged.
     */
    override fun complete() {
        threadAssert.runningOnMainThread()
        try {
            AdSessionHelper.JsSupportCore.checkSessionActive(mediaEvents.a)
            mediaEvents.a.e.g("complete")
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video complete with error msg - ${e.localizedMessage}")
        }
    }

    /**
     * resume and pause share the session check and the logging of state errors.
     */
    override fun resume() {
        threadAssert.runningOnMainThread()
        try {
            AdSessionHelper.JsSupportCore.checkSessionActive(mediaEvents.a)
            mediaEvents.a.e.g("resume")
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video resume with error msg - ${e.localizedMessage}")
        }
    }

    override fun pause() {
        threadAssert.runningOnMainThread()
        try {
            AdSessionHelper.JsSupportCore.checkSessionActive(mediaEvents.a)
            mediaEvents.a.e.g("pause")
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video pause with error msg - ${e.localizedMessage}")
        }
    }

    override fun adUserInteraction() {
        threadAssert.runningOnMainThread()
        try {
            // Interactions are always reported as CLICK; argument and state errors are logged.
            mediaEvents.adUserInteraction(i0.InteractionType.CLICK)
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error notifying video adUserInteraction with error msg - ${e.localizedMessage}")
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error notifying video adUserInteraction with error msg - ${e.localizedMessage}")
        }
    }

    // The calls EventDispatcher makes on its trackers.
    override fun onStart() = start()
    /**
     * Each alias adds no checks of its own beyond those of the method it calls.
     */
    override fun onFirstQuartile() = firstQuartile()
    override fun onMidpoint() = midpoint()
    override fun onThirdQuartile() = thirdQuartile()
    override fun onComplete() = complete()

    /**
     * These empty callbacks mean loading, buffering, volume, impression and progress are never
     * reported to mediaEvents.
     */
    override fun loaded() {}

    override fun bufferStart() {}

    override fun bufferFinish() {}

    override fun volumeChange() {}

    override fun impressionOccurred() {}

    override fun progress(milliseconds: Long) {}
}
