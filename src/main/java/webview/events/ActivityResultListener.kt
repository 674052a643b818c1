package webview.events

/**
 * The way back from an ad's screens to the placement that showed the ad.
 */
interface ActivityResultListener {
    /** The ad's screen has closed. */
    fun onAdFinished()
}
