package app.measurement

import android.view.View
import h0.FriendlyObstructionPurpose
import vast.VastAd

/**
 * The open-measurement controller of an SDK session: at most one native ad session at a time.
 */
interface AdSessionState {
    /** False when no session could start (one is running, or the library is not ready). */
    fun startNativeOMSession(adView: View, vastAd: VastAd, customData: String): Boolean
    fun endSession()
    fun addFriendlyObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose, detailedReason: String?)
}
