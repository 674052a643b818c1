/*
 * Exercises an MRAID ad shown in the full-screen host: the post of its catalog frame, the payout
 * and close, the page-ready timeout, load errors and aborts that raise the error dialog, popup
 * windows, back presses, the file chooser and the page's leave dialog. Each test shows
 * `presentation` and reaches the ad's web view and its JavaScript interface through the `ad` and
 * `page` extensions. `closedWith` then checks that the script heard the close action for viewing
 * "v1" and that the host is finishing. `FileChooserShadow` replaces
 * `FileChooserParams.parseResult` under Robolectric, so a result intent's data URI comes back as
 * the picked file.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebChromeClient
import app.activity.AdSessionHelper
import app.activity.DraraTixWebView
import app.activity.FileChooserClientAdapter
import app.views.CloseButton
import app.views.WebViewContainer
import jsinterface.AppJSInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog

// The WebView provider's part: the picked file
@Implements(WebChromeClient.FileChooserParams::class)
class FileChooserShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun parseResult(resultCode: Int, data: Intent?) = data?.data?.let { arrayOf(it) }
    }
}

/** An MRAID ad in the host, its page, timer, error dialog, windows and back press. */
class ShowAdTest : AdScreenTest() {
    /**
     * The reward name and value surface as "coins 5", and the space in the token is form-encoded
     * as "t+1" in the frame post.
     */
    private val presentation
        get() = """{"ad":${mraid()},"catalog_frame_params":{"token":"t 1"},"viewing_id":"v1","reward_name":"coins","reward_value":5}"""

    private fun closedWith(host: Activity, action: String) {
        // The script must hear both the action and the viewing id before the host is checked.
        waitUntil { "HYPRPresentationController.updateAdClosedAction('$action', 'v1')" in engine.scripts }
        assertTrue(host.isFinishing)
    }

    /**
     * The first `DraraTixWebView` in the host is taken as the ad.
     */
    private val Activity.ad get() = all(DraraTixWebView::class.java)[0]
    private val Activity.page get() = ad.shadow().js<AppJSInterface>("AndroidOfferViewerJavascriptInterface")
    private val dialog get() = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun pagePaysAndTheCloseButtonCloses() {
        val host = show(presentation)
        // The frame URL is posted exactly once, with the catalog frame params as its form body.
        assertEquals("$frame token=t+1", host.ad.shadow().posts.single())
        waitUntil { engine.scripts.any { it.startsWith("HYPRPresentationController.startAdProgressTracking(") && "v1" in it } }
        val close = host.all(CloseButton::class.java).single()
        // The close button stays hidden until the page calls `setClosable(true)`.
        assertFalse(close.isShown)
        host.page.run {
            pageReady()
            setClosable(true)
            payoutComplete()
        }
        // Because the page reported ready, two idle seconds bring no error dialog.
        idle(2)
        assertNull(dialog)
        assertEquals(listOf("coins 5"), heard)
        // The payout is passed on to the script as the progress state for v1.
        assertTrue("HYPRPresentationController.updateAdProgressState('payout_complete', 'v1')" in engine.scripts)
        close.performClick()
        closedWith(host, "native_close_button")
    }

    @Test
    fun pageReadyTimeoutShowsTheErrorDialogWhoseOkLeaves() {
        val host = show(presentation)
        // A page that was ready and then loads anew has the timeout again.
        host.page.pageReady()
        idle(2)
        assertNull(dialog)
        (shadowOf(host.ad).webViewClient as AdSessionHelper).jsSupportCore!!.onPageReadyStateChanged(host.ad)
        // After this reset, one more second is enough for the error dialog to appear.
        idle(1)
        // The negative button is the dialog's OK, reported as "error_dialog_ok".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        closedWith(host, "error_dialog_ok")
    }

    @Test
    fun loadErrorAndAbortShowTheErrorDialog() {
        val host = show(presentation)
        // A load error for the frame (-2, a host lookup failure) shows the dialog at once, with no
        // waiting.
        shadowOf(host.ad).webViewClient.onReceivedError(host.ad, -2, "offline", frame)
        assertTrue(dialog.isShowing)
        // The dialog is dismissed so that the check after the abort sees a dialog that the abort
        // itself raised.
        dialog.dismiss()
        host.page.abort("broken")
        waitUntil { dialog.isShowing }
    }

    @Test
    @Config(shadows = [FileChooserShadow::class])
    fun windowsBackPressAndFileChooser() {
        val host = show(presentation)
        val view = host.ad
        // Mimics the WebView asking its chrome client for a new window with a transport message:
        // not a dialog, started by a user gesture.
        val openWindow = {
            val message = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = view.WebViewTransport() }
            shadowOf(view).webChromeClient.onCreateWindow(view, false, true, message)
        }
        openWindow()
        val window = host.all(WebViewContainer::class.java).single()
        // The new window takes the screen and the ad view is hidden.
        assertTrue(window.isShown && !view.isShown)
        window.all(CloseButton::class.java).single().performClick()
        assertTrue(view.isShown && !window.isShown)
        openWindow()
        // A page handed outside leaves the ad showing.
        val popup = host.all(WebViewContainer::class.java).single().webView
        shadowOf(popup).webViewClient.onPageStarted(popup, "market://details?id=x", null)
        assertTrue(view.isShown)
        openWindow()
        // The window's page closes it: the ad shows again.
        val closing = host.all(WebViewContainer::class.java).single().webView
        (shadowOf(closing).webViewClient as AdSessionHelper).jsSupportCore!!.onCloseWindow(closing)
        assertTrue(view.isShown)
        openWindow()
        // With a window open, back closes the window first and the ad shows again.
        host.onBackPressed()
        assertTrue(view.isShown)
        // Without a close button back does nothing.
        host.onBackPressed()
        assertFalse(host.isFinishing)

        val picked = mutableListOf<Uri>()
        // The adapter is built on the page's controller, and its callback collects the picked
        // URIs.
        FileChooserClientAdapter(host.page as DraraTixBaseFullScreenWebViewController).onShowFileChooser { picked += it }
        val file = Uri.parse("content://files/1")
        // Answering the chooser's started activity with RESULT_OK and a data URI lets
        // `FileChooserShadow` turn it into the picked list.
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(listOf(file), picked)
        val leave = """{"title":"Leave?","message":"No reward","exit_button_text":"Leave","continue_button_text":"Stay"}"""
        host.page.presentDialog(leave)
        // Idling with zero seconds runs the posted work that puts the dialog on screen.
        idle(0)
        // The negative button keeps the ad running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(host.isFinishing)
        host.page.presentDialog(leave)
        idle(0)
        assertEquals("No reward", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Leaving through the page's dialog reports the close action as "unknown".
        closedWith(host, "unknown")
    }
}
