/*
 * Measures how long a page takes to load and how long it stays shown, splitting each into
 * foreground and background time with a pair of timers. onForegroundChanged moves time between the
 * two timers of each active pair, stop freezes the loading pair and records a reason, and report
 * sends the metrics.
 */
package tracking

import analytics.EventController
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONObject
import timer.Timer

internal class PageTracker(private val urlToTrack: String,
                           private val loadingRecorder: Timer,
                           private val loadingInBackgroundRecorder: Timer,
                           private val onPageRecorder: Timer,
                           private val onPageBackgroundRecorder: Timer,
                           private val eventController: EventController) : Tracker {

    var active: Boolean = false
    var onPageActive: Boolean = false
    /**
     * The same map is reused across calls, so the reason stays "loaded" until stop overwrites it.
     */
    private var data: MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
        put("reason", "loaded")
    }

    private fun buildMetrics(): MutableMap<String, Any> {

        // Each elapsed value is divided by 1000 as a Double, so 2500 becomes 2.5.
        val loadingForeground = loadingRecorder.getElapsedTime().toDouble()/1000
        val loadingBackground = loadingInBackgroundRecorder.getElapsedTime().toDouble()/1000
        data["page_load_time"] = mapOf("foreground" to loadingForeground, "background" to loadingBackground)

        val timeForeground = onPageRecorder.getElapsedTime().toDouble()/1000
        val timeBackground = onPageBackgroundRecorder.getElapsedTime().toDouble()/1000
        data["time_on_page"] = mapOf("foreground" to timeForeground, "background" to timeBackground)

        return data
    }

    override fun stop(reason: Tracker.StopReason) {
        // Acts once per activation; later calls return without touching the reason or the timers.
        if(!active){
            return
        }
        active = false
        buildMetrics()["reason"] = reason.value
        loadingInBackgroundRecorder.pause()
        loadingRecorder.pause()
    }

    override fun onForegroundChanged(foreground: Boolean) {
        if(active) {
            switchTimers(foreground, loadingRecorder, loadingInBackgroundRecorder)
        }
        if(onPageActive) {
            switchTimers(foreground, onPageRecorder, onPageBackgroundRecorder)
        }
    }

    private fun switchTimers(foreground: Boolean, foregroundTimer: Timer, backgroundTimer: Timer){
        // Going to the background pauses the foreground timer and starts the background one;
        // returning to the foreground does the reverse.
        if(!foreground){
            foregroundTimer.pause()
            backgroundTimer.start()
        } else {
            foregroundTimer.start()
            backgroundTimer.pause()
        }
    }

    override fun report() {
        DraraTixLog.d(JSONObject(buildMetrics()).toString())
        eventController.trackEvent(urlToTrack, JSONObject(buildMetrics()))
    }
}
