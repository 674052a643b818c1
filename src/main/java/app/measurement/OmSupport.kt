package app.measurement

import android.view.View
import h0.CreativeType
import h0.FriendlyObstructionPurpose
import h0.ImpressionType
import h0.Owner
import h0.l_2

/**
 * The open-measurement checks and session steps. AdSessionHelper.JsSupportCore's companion
 * carries them. A failed check throws IllegalArgumentException, an inactive session
 * IllegalStateException.
 */
interface OmSupport {
    fun registerSession(session: OmAdSessionApi) {
        session.adSession?.start()
    }

    fun unregisterSession(session: OmAdSessionApi) {
        session.adSession?.finish()
    }

    /**
     * The ad's events exist once it has loaded, so its session starts now: the library accepts the
     * loaded event, media events and the impression only from a started session.
     */
    fun notifyAdLoaded(session: OmAdSessionApi) = registerSession(session)

    fun addObstruction(session: OmAdSessionApi, view: View, purpose: FriendlyObstructionPurpose) {
        session.adSession?.addFriendlyObstruction(view, purpose, null)
    }

    fun checkNotNull(value: Any?, message: String) {
        if (value == null) throw IllegalArgumentException(message)
    }

    fun checkNotNullOrEmpty(value: String?, message: String) {
        if (value.isNullOrEmpty()) throw IllegalArgumentException(message)
    }

    fun checkMaxLength(value: String, maxLength: Int, message: String) {
        if (value.length > maxLength) throw IllegalArgumentException(message)
    }

    fun checkOwnerConfiguration(owner: Owner, creativeType: CreativeType?, impressionType: ImpressionType?) {
        if (owner == Owner.NONE) throw IllegalArgumentException("Impression owner is none")
    }

    fun checkSessionActive(session: l_2) {
        if (!session.isStarted) throw IllegalStateException("AdSession is not started")
        if (session.g) throw IllegalStateException("AdSession is finished")
    }
}
