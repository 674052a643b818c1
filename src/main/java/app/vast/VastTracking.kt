/*
 * Fires VAST tracking URLs for each MediaEvents callback with a GET request. It reads the ad's URL
 * lists and maps once, at construction. Each callback picks a list by event key and hands it to
 * sendUrls. sendUrls asserts the main thread and launches one coroutine per valid URL on this
 * class's own scope.
 */
package app.vast

import android.webkit.URLUtil
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import networkcalls.getRequestWithDefaults
import kotlin.coroutines.CoroutineContext
import tracking.MediaEvents
import vast.VastAd

class VastTracking(
    hyprVastAd: VastAd,
    private val networkController: NetworkController,
    private val threadAssert: ThreadAssert
) : MediaEvents, CoroutineScope {

    /**
     * A SupervisorJob keeps one failed request from cancelling the other requests in the scope.
     * Dispatchers.Main starts each request coroutine on the main thread.
     */
    private val job: Job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    val timeOffsetUrls = hyprVastAd.getProgressTrackingsInSeconds()

    val impressionUrls = hyprVastAd.getImpressionTrackings()

    val eventUrls = hyprVastAd.getEventTrackings()

    val clickUrls = hyprVastAd.getClickTrackings()

    val viewabilityUrls = hyprVastAd.getViewableTrackings()

    override fun onFirstQuartile() {
        eventUrls[VAST_FIRST_QUARTILE]?.let {
            sendUrls(it)
        }
    }

    override fun onMidpoint() {
        eventUrls[VAST_MIDPOINT]?.let {
            sendUrls(it)
        }
    }

    override fun onThirdQuartile() {
        eventUrls[VAST_THIRD_QUARTILE]?.let {
            sendUrls(it)
        }
    }

    override fun onImpression() {
        sendUrls(impressionUrls)
    }

    /**
     * Pause and resume send no tracking here.
     */
    override fun onPause() {
    }

    override fun onStart() {
        eventUrls[VAST_START]?.let {
            sendUrls(it)
        }
    }

    override fun onResume() {
    }

    override fun onViewable() {
        viewabilityUrls[VAST_VIEWABILITY_VIEWABLE]?.let {
            sendUrls(it)
        }
    }

    override fun onCreativeView() {
        eventUrls[VAST_CREATIVE_VIEW]?.let {
            sendUrls(it)
        }
    }

    override fun onClick() {
        sendUrls(clickUrls)
    }

    /**
     * A close fires both the close list and the closeLinear list, when each is present.
     */
    override fun onClose() {
        eventUrls[VAST_CLOSE]?.let {
            sendUrls(it)
        }
        eventUrls[VAST_CLOSE_LINEAR]?.let {
            sendUrls(it)
        }
    }

    override fun onComplete() {
        eventUrls[VAST_COMPLETE]?.let {
            sendUrls(it)
        }
    }

    override fun onNotViewable() {
        viewabilityUrls[VAST_VIEWABILITY_NOT_VIEWABLE]?.let {
            sendUrls(it)
        }
    }

    override fun onSkip() {
        eventUrls[VAST_SKIP]?.let {
            sendUrls(it)
        }
    }

    override fun onProgress(timeOffset: Long) {
        // The offset must equal a map key exactly. With a key of 5, onProgress(5) sends that list,
        // while 4 or 6 send nothing. Calling onProgress(5) again sends it again.
        timeOffsetUrls[timeOffset]?.let {
            sendUrls(it)
        }
    }

    fun sendUrls(urls: List<String>) {
        threadAssert.runningOnMainThread()
        urls.forEach { url ->
            if (!URLUtil.isValidUrl(url)) {
                return@forEach
            }
            DraraTixLog.d("Sending tracking to $url")

            // Each URL gets its own coroutine, so sendUrls returns before any request completes. A
            // non-success response is only logged.
            launch {
                val response = networkController.getRequestWithDefaults(url)
                if (!response.isResponseCodeSuccessful) {
                    DraraTixLog.e("Error sending vast tracking for url $url")
                }
            }
        }
    }

    companion object {
        private const val VAST_FIRST_QUARTILE = "firstQuartile"
        private const val VAST_MIDPOINT = "midpoint"
        private const val VAST_THIRD_QUARTILE = "thirdQuartile"
        private const val VAST_COMPLETE = "complete"
        private const val VAST_CREATIVE_VIEW = "creativeView"
        private const val VAST_START = "start"
        private const val VAST_CLOSE_LINEAR = "closeLinear"
        private const val VAST_CLOSE = "close"
        private const val VAST_SKIP = "skip"
        private const val VAST_VIEWABILITY_VIEWABLE = "Viewable"
        private const val VAST_VIEWABILITY_NOT_VIEWABLE = "NotViewable"
    }
}
