/*
 * Samples playback progress reports and forwards the chosen ones to the event controller, tagged
 * with the viewing token and id. Only onProgress acts: every other MediaEvents callback is empty.
 * Each call draws a fresh random float, so each report is kept or dropped on its own.
 */
package app.vast

import analytics.EventController
import analytics.EventControllerImpl
import app.util.DeviceUtils
import com.draratix.android.sdk.assert_.ThreadAssert
import java.util.Random
import tracking.MediaEvents

class SampledProgressTracker(
    private val eventController: EventController,
    private val sampleRate: Float,
    private val viewingToken: String,
    private val viewingId: String,
    private val threadAssert: ThreadAssert
) : MediaEvents {

    private val random = Random()

    override fun onFirstQuartile() {
        // NO_OP
    }

    override fun onMidpoint() {
        // NO_OP
    }

    override fun onThirdQuartile() {
        // NO_OP
    }

    override fun onImpression() {
        // NO_OP
    }

    override fun onPause() {
        // NO_OP
    }

    override fun onStart() {
        // NO_OP
    }

    override fun onResume() {
        // NO_OP
    }

    override fun onViewable() {
        // NO_OP
    }

    override fun onCreativeView() {
        // NO_OP
    }

    override fun onClick() {
        // NO_OP
    }

    override fun onClose() {
        // NO_OP
    }

    override fun onComplete() {
        // NO_OP
    }

    override fun onNotViewable() {
        // NO_OP
    }

    override fun onSkip() {
        // NO_OP
    }

    override fun onProgress(timeOffset: Long) {
        // Offsets of zero or below are dropped before the thread check and the random draw.
        if (timeOffset <= 0) {
            return
        }

        threadAssert.runningOnMainThread()

        // A non-negative device probability wins, then sampleRate unless it is -1, else 20%. Since
        // nextFloat lies in [0,1), a sampleRate of 0.25 keeps about one report in four.
        val shouldTrack =
            if (DeviceUtils.getTrackingProbability() >= 0) {
                random.nextFloat() < DeviceUtils.getTrackingProbability()
            } else if (sampleRate != -1f) {
                random.nextFloat() < sampleRate
            } else {
                random.nextFloat() <= 0.2f // default to 20% sampling when no sample rate is set
            }

        if (shouldTrack) {
            (eventController as EventControllerImpl).trackProgress(viewingToken, viewingId, timeOffset.toString())
        }
    }
}
