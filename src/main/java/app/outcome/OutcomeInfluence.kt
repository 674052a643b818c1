package app.outcome

import com.onesignal.influence.domain.b_2

/**
 * Outcome influence identified by an influence id and its channel
 */
open class OutcomeInfluence(open val influenceId: String, open val channel: b_2) {

}
