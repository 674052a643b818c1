package app.util

/**
 * Receives the calls an MRAID page makes through [MraidJavascriptBridge], on a WebView thread.
 */
interface MraidEventListener {
    fun close()

    fun createCalendarEvent(params: String)

    fun open(url: String)

    fun playVideo(url: String)

    fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String)

    fun storePicture(uri: String)

    fun useCustomClose(customClose: Boolean)
}
