package tracking

/**
 * Times one page: its loading and the time on it, each split into foreground and background.
 */
interface Tracker {
    /** Ends the loading measurement; [reason] says why. */
    fun stop(reason: StopReason)
    fun onForegroundChanged(foreground: Boolean)
    /** Sends the measured times. */
    fun report()

    enum class StopReason(val value: String) {
        LOADED("loaded"), CLOSED("closed")
    }
}
