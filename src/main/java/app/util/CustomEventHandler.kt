package app.util

interface CustomEventHandler {
    /** Dispatches a DOM CustomEvent named [event] with [detail] in a page. */
    suspend fun sendCustomEvent(event: String, detail: String)
}
