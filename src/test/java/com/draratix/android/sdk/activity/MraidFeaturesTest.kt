/*
 * Plays an MRAID page against a shown mraid ad. After the page finishes, the test checks the state
 * scripts the host injects. It then calls the mraidJSInterface bridge as the page would, for the
 * close button, orientation, open, calendar events, picture storage and video. Results are read
 * from started intents, views and the page's scripts. The test ends with close, which reaches the
 * script and finishes the screen.
 */
package com.draratix.android.sdk.activity

import android.content.pm.ActivityInfo
import android.net.Uri
import android.provider.CalendarContract
import android.widget.TextView
import android.widget.VideoView
import app.activity.DraraTixWebView
import app.util.MraidJavascriptBridge
import app.views.CloseButton
import app.views.VideoController
import com.draratix.android.R
import java.io.ByteArrayOutputStream
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import okio.ByteString.Companion.decodeBase64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory

/** An MRAID page's calls and the state it hears. */
class MraidFeaturesTest : AdScreenTest() {
    @Test
    fun pageUsesMraidFeatures() {
        val host = show("""{"ad":${mraid()},"viewing_id":"v1"}""")
        val ad = host.all(DraraTixWebView::class.java)[0]
        val view = ad.shadow()
        // True once any injected script has called the named draratix function.
        val heard = { s: String -> view.scripts.any { "draratix.$s" in it } }
        view.webViewClient.onPageFinished(ad, frame)
        // Finishing the page sends the supported features, the screen size, the default state and
        // viewability.
        assertTrue(heard("setSupports(true, false, false, false, true)") && heard("setScreenSize(320, 470)"))
        assertTrue(heard("fireStateChangeEvent('default')") && heard("fireViewableChangeEvent(true)"))
        val mraid = view.js<MraidJavascriptBridge>("mraidJSInterface")
        // Each call takes the most recently started intent, so the calendar intent is read before
        // the earlier open one.
        val started = { shadowOf(host).nextStartedActivity }

        // false keeps the host's own close button shown.
        mraid.useCustomClose(false)
        mraid.setOrientationProperties(true, "landscape")
        mraid.open("https://example.com/")
        mraid.createCalendarEvent("""{"description":"Sale"}""")
        // A calendar event without a description is refused with an error event.
        mraid.createCalendarEvent("{}")
        idle(0)
        assertTrue(host.all(CloseButton::class.java).single().isShown)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.requestedOrientation)
        assertEquals("Sale", started().getStringExtra(CalendarContract.Events.TITLE))
        assertEquals("https://example.com/", started().dataString)
        assertTrue(heard("fireErrorEvent(\"Invalid calendar event\", 'createCalendarEvent')"))

        // Real decoding is required, so data that is not an image fails to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        // Only this path serves a picture; the frame URL and a relative name each fail in their
        // own way.
        responses["/p.png"] = MockResponse().setBody(Buffer().write(PNG.decodeBase64()!!))
        val picture = ByteArrayOutputStream()
        shadowOf(context.contentResolver).registerOutputStream(Uri.parse("content://media/external_primary/images/media/1"), picture)
        mraid.storePicture(server.url("/p.png").toString())
        // The frame's content is not an image, so it gives the decode error.
        mraid.storePicture(frame)
        // A bare file name gives the invalid-URI error.
        mraid.storePicture("p.png")
        // Waits for the frame URL's decode failure and for the PNG to be written through the
        // content resolver.
        waitUntil { heard("fireErrorEvent(\"Picture failed to decode\", 'storePicture')") && picture.size() > 0 }
        assertTrue(heard("fireErrorEvent(\"Picture URI is invalid\", 'storePicture')"))
        // The MediaStore's picture (Android 10 on), a PNG as its name says
        assertEquals("PNG", String(picture.toByteArray(), 1, 3))

        mraid.playVideo("https://example.com/v.mp4")
        idle(0)
        val video = host.all(VideoView::class.java).single()
        assertEquals("https://example.com/v.mp4", shadowOf(video).videoURIString)
        // 75000 ms is 1 minute 15 seconds, shown as 01:15 once a second has run.
        shadowOf(video).setDuration(75000)
        idle(1)
        assertEquals("01:15", host.findViewById<TextView>(R.id.draratix_video_controller_countdown_view)!!.text)
        // The close button inside the video controller removes the video view.
        host.all(VideoController::class.java).single().all(CloseButton::class.java).single().performClick()
        idle(0)
        assertTrue(host.all(VideoView::class.java).isEmpty())

        mraid.close()
        // Closing from the page is reported with action unknown and viewing id v1.
        waitUntil { "HYPRPresentationController.updateAdClosedAction('unknown', 'v1')" in engine.scripts }
        assertTrue(host.isFinishing)
    }

    private companion object {
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }
}
