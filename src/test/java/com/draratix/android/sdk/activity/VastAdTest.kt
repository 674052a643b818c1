/*
 * Plays a cached VAST video in `DraraTixAdActivity` and checks the countdown, the learn-more
 * click, pause and resume as measurement sees them, the thank-you page with its payout and time
 * limit, skipping, playback errors, and the tracking beacons that reach the mock server.
 * `showVideo` sets up the server responses, registers media info for the cache file, preloads and
 * waits for the success callback. It then shows a VAST document whose impression, viewable, click
 * and tracking URLs all point at "/b/…", so `beacons` can collect them. Each `showVideo` call sets
 * `file`, which later checks read to see that the cache was removed.
 */
package com.draratix.android.sdk.activity

import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.util.DeviceUtils
import com.draratix.android.R
import com.draratix.android.sdk.core.EngineShadow
import disk.cache.PreloadController
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import tracking.EventDispatcher
import tracking.MediaEvents

/** VAST video ads: playing, the thank-you page, closing and the beacons. */
class VastAdTest : AdScreenTest() {
    private lateinit var file: File
    /**
     * Each name becomes a TrackingEvents entry whose beacon path is "/b/" plus that name.
     */
    private val tracked = listOf("start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip", "close")

    private fun beacon(name: String) = server.url("/b/$name")
    /**
     * Sorted, so the checks don't depend on the order in which beacons fire.
     */
    private fun beacons() = requests.map { it.path!! }.filter { it.startsWith("/b/") }.sorted()
    /**
     * The body is cloned so that reading it leaves the recorded buffer intact for later reads.
     */
    private fun errors() = requests.filter { it.path == "/sdk/client_errors" }.map { it.body.clone().readUtf8() }

    // Preloads the 60 s video (a minute, so that progress is sampled) and shows it.
    private fun showVideo(skipOffset: String, media: ShadowMediaPlayer.MediaInfo = ShadowMediaPlayer.MediaInfo(60000, 0)): DraraTixAdActivity {
        measure(200)
        // Playback progress is expected to be sent here; the first test waits for a request to
        // "/progress".
        engine.initListener.setDurationUpdateEndpoint(server.url("/progress").toString())
        responses["/ad.mp4"] = MockResponse().setBody(Buffer().write(ByteArray(4096)))
        // The impression beacon gets a 500 yet is still counted among the requested beacons.
        responses["/b/imp"] = MockResponse().setResponseCode(500)
        val url = server.url("/ad.mp4").toString()
        file = File(context.filesDir, "draratix_cache/${DeviceUtils.convertToMD5(url)}.0")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), media)
        engine.js<PreloadController>("HYPRPreloadController").preloadVideo("ad1", url, "cb")
        waitUntil { engine.scripts.last() == "cb(\"ad1\", true)" }
        val trackings = tracked.joinToString("") { """{"event":"$it","value":"${beacon(it)}"},""" }
        // The second impression, "no url", is not a URL, and only one "/b/imp" shows up among the
        // beacons.
        val vast = """{"Ad":{"Impressions":[{"value":"${beacon("imp")}"},{"value":"no url"}],
            "ViewableImpression":[{"type":"Viewable","value":"${beacon("view")}"}],
            "Linear":{"Duration":"00:01:00","skipoffset":"$skipOffset","VideoClicks":[{"type":"ClickThrough","value":"http://example.com/"},
            {"type":"ClickTracking","value":"${beacon("click")}"}],"TrackingEvents":[$trackings{"event":"progress","offset":"00:00:05","value":"${beacon("p5")}"}]}}}"""
        // The cast fails if the host shown is not a `DraraTixAdActivity`.
        return show("""{"viewing_id":"v1","vast":$vast,"reward_name":"coins","reward_value":5,
            "ad":{"id":"ad1","type":"vast","catalog_frame_url":"${server.url("/thanks")}"},"catalog_frame_params":{"a":"b"}}""").playing() as DraraTixAdActivity
    }

    /**
     * Counts content observers on the system settings URI: one while the video plays, none after
     * the ad closes.
     */
    private fun volumeObservers() = shadowOf(context.contentResolver).getContentObservers(Settings.System.CONTENT_URI).size

    @Test
    fun playsTheVideoThenTheThankYouPageWhoseTimeLimitClosesTheAd() {
        val activity = showVideo("")
        assertEquals(1, volumeObservers())
        // Paused with the app, the video stands still and its measurement hears it; resumed, it plays on.
        val measured = sessions.single()
        screen.pause()
        idle(5)
        screen.resume()
        assertEquals(listOf("pause", "resume"), measured.e.events.takeLast(2))
        // The five paused seconds don't count: 30 played seconds of a 60 s video leave "00:30" on
        // the countdown.
        idle(30)
        assertEquals("00:30", activity.findViewById<TextView>(R.id.draratix_video_controller_countdown_view)!!.text)
        activity.findViewById<View>(R.id.draratix_learn_more_button)!!.performClick()
        // The learn-more button opens the VAST ClickThrough URL.
        assertEquals("http://example.com/", shadowOf(activity).nextStartedActivity.dataString)
        // 31 more seconds carry playback past the 60 s end, to the thank-you page.
        idle(31)
        val page = activity.all(WebView::class.java).first().shadow()
        // The thank-you page is the catalog frame URL, posted with its params a=b.
        assertEquals(listOf("${server.url("/thanks")} a=b"), page.posts)
        // The rewarded ad's page pays out as a web ad's page does.
        page.js<DraraTixBaseViewController>("AndroidOfferViewerJavascriptInterface").run { payoutComplete(); adDidComplete() }
        waitUntil { heard == listOf("coins 5") && "HYPRPresentationController.updateAdProgressState('ad_complete', 'v1')" in engine.scripts }
        assertTrue("HYPRPresentationController.updateAdProgressState('payout_complete', 'v1')" in engine.scripts)
        // The page never finishes loading here: eight seconds later the ad closes.
        idle(8)
        // Ten beacons: click, close, complete, the three quartiles, the single valid impression,
        // the progress beacon at 00:00:05, start and view. Skip is absent because the video was
        // not skipped.
        waitUntil { activity.isFinishing && errors().any { "HYPRErrorExitingAd" in it } && beacons().size == 10 }
        assertEquals(listOf("click", "close", "complete", "firstQuartile", "imp", "midpoint", "p5", "start", "thirdQuartile", "view").map { "/b/$it" }, beacons())
        waitUntil { requests.any { it.path == "/progress" } }
        // Closing the ad unregisters the volume observer.
        assertEquals(0, volumeObservers())
    }

    @Test
    fun skippingClosesTheAd() {
        // A skip offset of 00:00:05 is given, and the close button is clicked after one idle
        // second.
        val activity = showVideo("00:00:05")
        idle(1)
        activity.findViewById<View>(R.id.draratix_video_controller_root_view)!!
            .findViewById<View>(R.id.draratix_video_controller_close_button)!!.performClick()
        // That click fires both the skip and close beacons.
        waitUntil { activity.isFinishing && beacons().containsAll(listOf("/b/close", "/b/skip")) }
        assertTrue(EngineShadow.engines[0].scripts.any { "native_close_button" in it })
    }

    @Test
    fun aReplayAndTheEndAfterItReachTheTrackers() {
        // Exercises the dispatcher directly: replay and ended-again are forwarded to the tracker
        // that was added.
        EventDispatcher().run {
            addTracker(object : MediaEvents {
                override fun onReplay() { heard += "replay" }
                override fun onEndedAgain() { heard += "ended again" }
            })
            onReplay()
            onEndedAgain()
        }
        assertEquals(listOf("replay", "ended again"), heard)
    }

    @Test
    fun aPlaybackErrorIsReportedUnloadsTheVideoAndClosesTheAd() {
        // Playback fails 1000 ms in, with what 1 and extra 0, so idling 2 s passes the error.
        val media = ShadowMediaPlayer.MediaInfo(60000, 0).apply { scheduleErrorAtOffset(1000, 1, 0) }
        val activity = showVideo("", media)
        idle(2)
        // The error removes the cached file, reports a VAST player error and closes the ad.
        waitUntil { activity.isFinishing && !file.exists() && errors().any { "HYPRErrorTypeVastPlayerError" in it } }
    }
}
