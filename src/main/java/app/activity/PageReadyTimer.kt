package app.activity

interface PageReadyTimer {
    var pageReadyTimerActive: Boolean

    /** Calls the listener on the main thread unless cancelled within [timeout] ms. */
    fun startPageReadyTimer(timeout: Long, pageReadyTimeoutListener: OnPageReadyTimeoutListener)

    fun cancelPageReadyTimer()
}
