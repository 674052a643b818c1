package app.outcome

import com.onesignal.influence.domain.OSInfluenceChannel

/**
 * Outcome influence identified by an influence id and its channel
 */
open class OutcomeInfluence(open val influenceId: String, open val channel: OSInfluenceChannel) {

}
