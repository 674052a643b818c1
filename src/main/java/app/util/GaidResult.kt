/*
 * Advertising ID lookup outcome: a shared Failure, or a Success with the ID and the limit-tracking
 * flag.
 */
package app.util

sealed class GaidResult {
    object Failure : GaidResult()

    class Success(
        val googleAdId: String,
        val limitAdTrackingEnabled: Boolean
    ) : GaidResult()
}
