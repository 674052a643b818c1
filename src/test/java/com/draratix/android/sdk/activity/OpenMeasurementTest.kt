/*
 * Checks the open-measurement sessions made for a cached VAST video and for an MRAID web page, and
 * that only one session is open at a time. `video` serves a body for the ad URL and registers a 4
 * s media info under the cache path derived from the URL. It then preloads the video through the
 * script, waits for the success callback and shows a VAST ad carrying one OMID verification
 * script. `measure(200)` lets sessions open; after `measure(404)` no session is opened for the
 * video.
 */
package com.draratix.android.sdk.activity

import app.activity.DraraTixWebView
import app.util.DeviceUtils
import app.views.CloseButton
import disk.cache.PreloadController
import h0.AdSessionContextType
import h0.FriendlyObstructionPurpose
import h0.Owner
import java.io.File
import jsinterface.AppJSInterface
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Open measurement of a video ad and of a web ad. */
class OpenMeasurementTest : AdScreenTest() {
    // A cached 4 s video ad with one verification script
    private fun video() = server.url("/ad.mp4").toString().let { url ->
        responses["/ad.mp4"] = MockResponse().setBody("video")
        // The cached file is named after the MD5 of the URL plus ".0"; the media info must be
        // registered under this exact path for the player to know a duration.
        val file = File(context.filesDir, "draratix_cache/${DeviceUtils.convertToMD5(url)}.0")
        // 4000 ms of video, so idling 5 s plays it past every quartile to complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(4000, 0))
        engine.js<PreloadController>("HYPRPreloadController").preloadVideo("ad1", url, "cb")
        // The script's callback with true confirms the download before the ad is shown.
        waitUntil { "cb(\"ad1\", true)" in engine.scripts }
        val script = """{"apiFramework":"omid","browserOptional":true,"value":"https://v.test/v.js"}"""
        show("""{"vast":{"Ad":{"AdVerifications":[{"vendor":"v.test","JavaScriptResource":[$script]}]}},
            "ad":{"id":"ad1","type":"vast","catalog_frame_url":"$frame"}}""").playing()
    }

    @Test
    fun videoAndWebAdsAreMeasuredOneAtATime() {
        measure(200)
        val host = video()
        idle(5)
        val native = sessions.single()
        // The video session reports these events in exactly this order over one full playback.
        assertEquals(
            listOf("sessionStart", "loaded", "impressionOccurred", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"),
            native.e.events
        )
        assertEquals(AdSessionContextType.NATIVE, native.context.type)
        // The OM script body served for the session is "omid()", and it becomes the session's
        // script content.
        assertEquals("omid()", native.context.omidJsScriptContent)
        assertEquals("https://v.test/v.js", native.context.verificationScriptResources.single().resourceUrl.toString())
        // Only the video controls are registered as a friendly obstruction.
        assertEquals(listOf(FriendlyObstructionPurpose.VIDEO_CONTROLS), native.obstructions.values.toList())
        host.all(CloseButton::class.java).first { it.isShown }.performClick()
        // Clicking the visible close button ends the session: it is flagged finished and leaves
        // the list.
        waitUntil { native.g && sessions.isEmpty() }

        val view = show("""{"ad":${mraid()}}""").all(DraraTixWebView::class.java)[0]
        val page = view.shadow().js<AppJSInterface>("AndroidOfferViewerJavascriptInterface")
        // Text that isn't JSON opens no session.
        page.startOMSession("not json")
        page.startOMSession("""{"mediaEventsOwner":"javascript","customReferenceData":"ref"}""")
        // This later "{}" neither adds a session nor replaces the open one, which keeps the
        // reference data and media-events owner of the earlier call.
        page.startOMSession("{}")
        waitUntil { sessions.isNotEmpty() }
        // One more second gives any extra session time to appear before `single()` checks there is
        // only one.
        idle(1)
        val web = sessions.single()
        assertEquals(listOf("sessionStart"), web.e.events)
        assertEquals(AdSessionContextType.HTML, web.context.type)
        assertSame(view, web.context.webView)
        assertEquals("ref", web.context.customReferenceData)
        assertEquals(Owner.JAVASCRIPT, web.configuration.mediaEventsOwner)
        // Ending from the page finishes the web session just as the close button finished the
        // video's.
        page.endOMSession()
        waitUntil { web.g && sessions.isEmpty() }
    }

    @Test
    fun withoutTheOmScriptAVideoIsNotMeasured() {
        measure(404)
        video()
        idle(5)
        assertTrue(sessions.isEmpty())
    }
}
