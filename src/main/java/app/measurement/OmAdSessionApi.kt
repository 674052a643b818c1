package app.measurement

import android.view.View
import app.activity.AdSessionHelper
import h0.AdSession
import h0.FriendlyObstructionPurpose
import tracking.MediaEvents

/**
 * One ad's open-measurement session. The default steps act on [adSession] and do nothing while it
 * is null.
 */
interface OmAdSessionApi {
    var adSession: AdSession?

    fun registerAdView(adView: View)
    fun createMediaEvents(duration: Float, volume: Float): MediaEvents

    fun startSession() = AdSessionHelper.JsSupportCore.registerSession(this)

    fun stopSession() = AdSessionHelper.JsSupportCore.unregisterSession(this)

    fun addFriendlyObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose, description: String?) {
        adSession?.addFriendlyObstruction(friendlyObstruction, purpose, description)
    }

    /** Ends registerAdView: the session starts once it has its ad view. */
    fun finishRegistration() = startSession()
}
