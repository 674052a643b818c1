/*
 * Tests that MRAID web views preloaded through the script's preload controller for placement 7 are
 * reused for their reward token, kept while an ad shows them, and dropped on timeouts, HTTP errors
 * and aborts. `ad` builds the ad JSON with the token and both timeouts. `preload` hands that JSON
 * to the controller, waits until a view carrying the token is in the MRAID controller's list and
 * returns that list's single view. Every call therefore expects at most one preloaded view to
 * exist at a time.
 */
package com.draratix.android.sdk.activity

import android.content.DialogInterface
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.draratix.android.sdk.core.DraraTix
import disk.cache.MraidPreloadedWebView
import disk.cache.PreloadController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** MRAID ads preloaded for placement 7. */
class MraidPreloadTest : AdScreenTest() {
    /**
     * A getter rather than a stored value, so each check reads the controller's current list after
     * views are added or removed; the `!!` chain throws if the controller or its service locator
     * is null.
     */
    private val views get() = DraraTix.draraTixController!!.serviceLocator!!.mraidController.mraidWebViews
    /**
     * Built on first use, after the mock server has been set up.
     */
    private val player by lazy { server.url("/player").toString() }

    // The ad with reward [token]; its page-ready and hold timeouts in seconds
    private fun ad(token: String, pageReady: Int = 5, hold: Int = 5) = mraid(
        ""","reward_token":"$token","preload_player_url":"$player","preloaded_mraid_page_ready_timeout":$pageReady,"webview_timeout":$hold"""
    )

    private fun preload(token: String, pageReady: Int = 5, hold: Int = 5): MraidPreloadedWebView {
        engine.js<PreloadController>("HYPRPreloadController").preloadMraid(ad(token, pageReady, hold), "r1", 7, """{"a":"1"}""")
        // `single()` also asserts that only one view is held, so preloading a new token must
        // replace the old view, not add another.
        waitUntil { views.any { it.rewardToken == token } }
        return views.single()
    }

    @Test
    fun preloadIsReusedForItsTokenAndKeptWhileShown() {
        val first = preload("t1")
        // The preloaded page is posted once, to the player URL with the params {"a":"1"} given to
        // `preloadMraid`.
        assertEquals("$player a=1", first.shadow().posts.single())
        // Preloading the same token again returns the very same view; no second view is made.
        assertSame(first, preload("t1"))
        // A different token gives a new view, and `preload`'s `single()` proves the old one was
        // dropped.
        val view = preload("t2")
        assertNotSame(first, view)

        val host = show("""{"ad":${ad("t2")},"placement_id":7,"viewing_id":"v1","catalog_frame_params":{}}""")
        // The shown host uses the preloaded view for token t2 instead of creating its own.
        assertSame(view, host.all(MraidPreloadedWebView::class.java).single())
        view.abort("broken")
        // Even past the 5 s hold time, an aborted view that is on screen stays in the list.
        idle(6)
        assertSame(view, views.single())
        // Pressing the error dialog's negative button finishes the host, and only then is the view
        // released.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { host.isFinishing && views.isEmpty() }
    }

    @Test
    fun preloadIsDroppedOnTimeoutsHttpErrorAndAbort() {
        // With a 1 s hold timeout, idling one second is enough for the view to be dropped.
        preload("t1", hold = 1)
        idle(1)
        assertTrue(views.isEmpty())
        preload("t2", pageReady = 1)
        idle(1)
        assertTrue(views.isEmpty())

        val view = preload("t3")
        // A main-frame request for the view's own URL, so the HTTP error counts as a failure of
        // the preloaded page itself.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(view.url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "POST"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A 500 response drops the view at once, with no waiting.
        shadowOf(view).webViewClient.onReceivedHttpError(view, request, WebResourceResponse("text/html", "utf-8", 500, "Error", null, null))
        assertTrue(views.isEmpty())
        // An abort removes the view asynchronously, hence the wait.
        preload("t4").abort("no fill")
        waitUntil { views.isEmpty() }
    }
}
