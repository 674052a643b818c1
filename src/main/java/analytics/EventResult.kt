/*
 * Outcome of sending an event: either success, or failure with an error code and message.
 */
package analytics

sealed class EventResult {
    object Success : EventResult()
    class Failure(val errorCode: Int, val message: String) : EventResult()
}
