/*
 * Drives a web-traffic ad through its list of pages: the header text, the Next/Finish footer
 * button, time-on-page reports posted to the sharing endpoint, the trampoline page and the close.
 * `web` shows the ad with a "Visit" header and an enabled footer, appending any extra JSON fields
 * into the ad object. `start` completes the frame's load, marks the page ready and hands over the
 * page list. `closed` waits for the close action "unknown" for v1.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.widget.TextView
import app.activity.DraraTixWebView
import jsinterface.AppJSInterface
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A web-traffic ad's pages, their times, the trampoline and the close. */
class WebTrafficTest : AdScreenTest() {
    private fun web(extra: String = "") = show("""{"ad":{"id":"w1","type":"web_traffic","catalog_frame_url":"$frame",
        "web_traffic_header":{"text":"Visit"},"footer":{"enabled":true}$extra},"viewing_id":"v1"}""")

    /**
     * The first `DraraTixWebView` is the ad, and its shadow records loads, posts and scripts.
     */
    private val Activity.page get() = all(DraraTixWebView::class.java)[0].shadow()

    private fun Activity.start(pages: String) {
        // The frame load is completed before `pageReady` and `startWebtraffic` are called.
        page.performSuccessfulPageLoadClientCallbacks()
        page.js<AppJSInterface>("AndroidOfferViewerJavascriptInterface").run {
            pageReady()
            startWebtraffic(pages)
        }
        // Zero-second idling runs the posted work, so the first page is loading when `start`
        // returns.
        idle(0)
    }

    /**
     * Only texts that are on screen count, so hidden header or footer views drop out.
     */
    private fun Activity.texts() = all(TextView::class.java).filter { it.isShown }.map { it.text.toString() }

    private fun closed(host: Activity) {
        waitUntil { "HYPRPresentationController.updateAdClosedAction('unknown', 'v1')" in engine.scripts }
        assertTrue(host.isFinishing)
    }

    @Test
    fun pagesThenTrampolineThenClose() {
        engine.initListener.setSharingEndpoint(server.url("/pages").toString())
        val host = web()
        val view = host.page
        val page = view.js<AppJSInterface>("AndroidOfferViewerJavascriptInterface")
        assertEquals(listOf("Visit"), host.texts())

        host.start("""[{"url":"http://a.test/1","on_page_load_js":["go()"]},{"url":"http://a.test/2"}]""")
        assertEquals("http://a.test/1", view.lastLoadedUrl)
        // The first page's on_page_load_js entries are run in the view.
        assertTrue("go()" in view.scripts)
        assertEquals(listOf("Visit", "Next", "Visit"), host.texts())
        val next = host.all(TextView::class.java).single { it.text == "Next" }
        // Two idle seconds show up as 2.0 foreground seconds in the report for page 1.
        idle(2)
        next.performClick()
        waitUntil { posted("/pages") != null }
        // Next posts a report for the page just left, with its URL, the reason "loaded" and its
        // time on page.
        val times = JSONObject(posted("/pages")!!)
        assertEquals("http://a.test/1 loaded", times.getString("url") + " " + times.getString("reason"))
        assertEquals(2.0, times.getJSONObject("time_on_page").getDouble("foreground"), 0.0)
        assertEquals("http://a.test/2", view.lastLoadedUrl)
        // On the last page the same button reads "Finish".
        assertEquals("Finish", next.text)

        // The trampoline waits for the last page.
        page.setTrampoline("""{"url":"http://a.test/t","params":{"a":"b"}}""")
        idle(0)
        // Setting the trampoline doesn't leave page 2 early.
        assertEquals("http://a.test/2", view.lastLoadedUrl)
        next.performClick()
        idle(0)
        // Finish posts the trampoline URL with its params, and then only the header text stays
        // visible.
        assertEquals("http://a.test/t a=b", view.posts.last())
        assertEquals(listOf("Visit"), host.texts())

        // A trampoline value that isn't JSON closes the ad.
        page.setTrampoline("gone")
        closed(host)
    }

    @Test
    fun withoutThankYouTheLastPageCloses() {
        // With skip_thank_you_screen, Finish on the only page closes the ad.
        val host = web(""","skip_thank_you_screen":true""")
        host.start("""[{"url":"http://a.test/1"}]""")
        host.all(TextView::class.java).single { it.text == "Finish" }.performClick()
        closed(host)
    }
}
