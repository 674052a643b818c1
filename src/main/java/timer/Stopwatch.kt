/*
 * Measures running time across pauses and reads its time from an injectable clock. Repeated start
 * or pause calls have no effect.
 */
package timer

internal class Stopwatch(
    private val elapsedRealTime: () -> Long = ElapsedRealtimeClock
) : Timer {
    private var accumulated: Long = 0
    private var running: Boolean = false
    private var startTime: Long = 0

    override fun getElapsedTime(): Long {
        return if (running) {
            // Adds the span still in progress. For example, start at 100, pause at 250, start at
            // 400, and a read at 450 gives 200.
            accumulated + elapsedRealTime() - startTime
        } else {
            accumulated
        }
    }

    override fun pause() {
        if (running) {
            running = false
            accumulated += (elapsedRealTime() - startTime)
        }
    }

    override fun start() {
        if (!running) {
            running = true
            startTime = elapsedRealTime()
        }
    }
}
