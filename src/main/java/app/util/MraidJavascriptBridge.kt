package app.util

import android.webkit.JavascriptInterface
import app.webview.WebViewJsInterface

/**
 * The Kotlin side bridge injected into pages which require MRAID functionality.
 */
class MraidJavascriptBridge : WebViewJsInterface {

    /**
     * The [MraidEventListener] instance that MRAID events are forwarded to.
     */
    var listener: MraidEventListener? = null

    /**
     * Sets the [MraidEventListener] that MRAID events are forwarded to.
     */
    fun setOnMraidEventListener(onMraidEventListener: MraidEventListener) {
        // Replaces any earlier listener. Until one is set, every bridge call is silently dropped.
        listener = onMraidEventListener
    }

    /**
     * Forwards a close request.
     */
    @JavascriptInterface
    fun close() {
        // Page JavaScript calls these methods on a WebView background thread, not the main thread.
        // The listener must move UI work itself.
        listener?.close()
    }

    /**
     * Forwards a request to create a calendar entry.
     */
    @JavascriptInterface
    fun createCalendarEvent(params: String) {
        // Strings from the page pass through unchanged, so the listener must parse and validate
        // them.
        listener?.createCalendarEvent(params)
    }

    /**
     * Forwards a request to open a url.
     */
    @JavascriptInterface
    fun open(url: String) {
        listener?.open(url)
    }

    /**
     * Forwards a request to play a video.
     */
    @JavascriptInterface
    fun playVideo(url: String) {
        listener?.playVideo(url)
    }

    /**
     * Forwards the requested orientation properties.
     */
    @JavascriptInterface
    fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
        listener?.setOrientationProperties(allowOrientationChange, forceOrientation)
    }

    /**
     * Forwards a request to store a picture.
     */
    @JavascriptInterface
    fun storePicture(uri: String) {
        listener?.storePicture(uri)
    }

    /**
     * Forwards whether a custom close is used.
     */
    @JavascriptInterface
    fun useCustomClose(customClose: Boolean) {
        listener?.useCustomClose(customClose)
    }
}
