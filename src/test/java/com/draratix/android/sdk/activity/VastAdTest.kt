package com.draratix.android.sdk.activity

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.core.PresentationListener
import app.util.DeviceUtils
import com.draratix.android.R
import com.draratix.android.sdk.core.EngineShadow
import com.draratix.android.sdk.core.SdkTest
import disk.cache.PreloadController
import java.io.File
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** VAST video ads: playing, the thank-you page, closing and the beacons (issue 6, jobs 1 and 2). */
class VastAdTest : SdkTest() {
    private lateinit var file: File
    private val tracked = listOf("start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip", "close")

    private fun b(name: String) = server.url("/b/$name")
    private fun beacons() = requests.map { it.path!! }.filter { it.startsWith("/b/") }.sorted()
    private fun errors() = requests.filter { it.path == "/sdk/client_errors" }.map { it.body.clone().readUtf8() }

    // Preloads the 60 s video (a minute, so that progress is sampled) and shows it.
    private fun show(skipOffset: String, media: ShadowMediaPlayer.MediaInfo = ShadowMediaPlayer.MediaInfo(60000, 0)): DraraTixAdActivity {
        val engine = initialized()
        engine.initListener.setDurationUpdateEndpoint(server.url("/progress").toString())
        responses["/ad.mp4"] = MockResponse().setBody(Buffer().write(ByteArray(4096)))
        responses["/b/imp"] = MockResponse().setResponseCode(500)
        val url = server.url("/ad.mp4").toString()
        file = File(context.filesDir, "draratix_cache/${DeviceUtils.convertToMD5(url)}.0")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), media)
        engine.js<PreloadController>("HYPRPreloadController").preloadVideo("ad1", url, "cb")
        waitUntil { engine.scripts.last() == "cb(\"ad1\", true)" }
        val trackings = tracked.joinToString("") { """{"event":"$it","value":"${b(it)}"},""" }
        val vast = """{"Ad":{"Impressions":[{"value":"${b("imp")}"},{"value":"no url"}],
            "ViewableImpression":[{"type":"Viewable","value":"${b("view")}"}],
            "Linear":{"Duration":"00:01:00","skipoffset":"$skipOffset","VideoClicks":[{"type":"ClickThrough","value":"http://example.com/"},
            {"type":"ClickTracking","value":"${b("click")}"}],"TrackingEvents":[$trackings{"event":"progress","offset":"00:00:05","value":"${b("p5")}"}]}}}"""
        engine.js<PresentationListener>("HYPRPresentationListener").onShowAd("r1", """{"viewing_id":"v1","vast":$vast,
            "ad":{"id":"ad1","type":"vast","catalog_frame_url":"${server.url("/thanks")}"},"catalog_frame_params":{"a":"b"}}""")
        waitUntil { shadowOf(context).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(DraraTixAdActivity::class.java, shadowOf(context).nextStartedActivity).setup().get().playing()
    }

    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun volumeObservers() = shadowOf(context.contentResolver).getContentObservers(Settings.System.CONTENT_URI).size

    @Test
    fun playsTheVideoThenTheThankYouPageWhoseTimeLimitClosesTheAd() {
        val activity = show("")
        assertEquals(1, volumeObservers())
        idle(30)
        assertEquals("00:30", activity.findViewById<TextView>(R.id.draratix_video_controller_countdown_view)!!.text)
        activity.findViewById<View>(R.id.draratix_learn_more_button)!!.performClick()
        assertEquals("http://example.com/", shadowOf(activity).nextStartedActivity.dataString)
        idle(31)
        val page = Shadow.extract<EngineShadow>(webView(activity.window.decorView))
        assertEquals(listOf("${server.url("/thanks")} a=b"), page.posts)
        // The page never finishes loading here: eight seconds later the ad closes.
        idle(8)
        waitUntil { activity.isFinishing && errors().any { "HYPRErrorExitingAd" in it } && beacons().size == 10 }
        assertEquals(listOf("click", "close", "complete", "firstQuartile", "imp", "midpoint", "p5", "start", "thirdQuartile", "view").map { "/b/$it" }, beacons())
        waitUntil { requests.any { it.path == "/progress" } }
        assertEquals(0, volumeObservers())
    }

    @Test
    fun skippingClosesTheAd() {
        val activity = show("00:02:00")
        idle(1)
        activity.findViewById<View>(R.id.draratix_video_controller_root_view)!!
            .findViewById<View>(R.id.draratix_video_controller_close_button)!!.performClick()
        waitUntil { activity.isFinishing && beacons().containsAll(listOf("/b/close", "/b/skip")) }
        assertTrue(EngineShadow.engines[0].scripts.any { "native_close_button" in it })
    }

    @Test
    fun aPlaybackErrorIsReportedUnloadsTheVideoAndClosesTheAd() {
        val media = ShadowMediaPlayer.MediaInfo(60000, 0).apply { scheduleErrorAtOffset(1000, 1, 0) }
        val activity = show("", media)
        idle(2)
        waitUntil { activity.isFinishing && !file.exists() && errors().any { "HYPRErrorTypeVastPlayerError" in it } }
    }
}
