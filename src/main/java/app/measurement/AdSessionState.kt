package app.measurement

import android.view.View
import android.webkit.WebView
import h0.FriendlyObstructionPurpose
import tracking.MediaEvents
import vast.VastAd

/**
 * The open-measurement controller of an SDK session: at most one ad session (native or JavaScript) at a time.
 */
interface AdSessionState {
    /** False when no session could start (one is running, or the library is not ready). */
    fun startNativeOMSession(adView: View, vastAd: VastAd, customData: String): Boolean
    /** A web ad's session (the page's startOMSession): the page brings the OM script and reports its events. */
    fun startJavascriptOMSession(webView: WebView, sessionData: String): Boolean
    /** The running session's video events; they go nowhere without one. */
    fun createMediaEvents(duration: Float, volume: Float): MediaEvents
    fun endSession()
    fun addFriendlyObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose, detailedReason: String?)
}
