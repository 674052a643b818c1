/*
 * Sealed result of a trampoline fetch: a received trampoline with its strings, or an error.
 */
package app.vast

import api.data.Trampoline

sealed class TrampolineEvent {
    class TrampolineReceived(val trampoline: Trampoline, val completionUrl: String, val sdkConfig: String, val impressions: String) : TrampolineEvent()
    class TrampolineError(error: String) : TrampolineEvent()
}
