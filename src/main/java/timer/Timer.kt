/*
 * Declares a pausable timer that can report its elapsed time as a Long.
 */
package timer

internal interface Timer {
    fun getElapsedTime(): Long

    fun pause()

    fun start()
}
