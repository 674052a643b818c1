/*
 * Runs a page-ready timeout as a coroutine on the main dispatcher and calls the listener once the
 * delay has elapsed, unless the timer is cancelled first.
 */
package app.activity

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class DefaultPageReadyTimer(
    scope: CoroutineScope,
    parentJob: Job? = scope.coroutineContext[Job],
    private val job: Job = SupervisorJob(parentJob)
) : PageReadyTimer, CoroutineScope {
    /**
     * Timers run as children of job, which is a SupervisorJob under the caller's job, so
     * cancelling the parent scope also stops them.
     */
    private val scope = CoroutineScope(job + Dispatchers.Main + CoroutineName("PageReadyTimer"))

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override var pageReadyTimerActive = false

    override fun startPageReadyTimer(timeout: Long, pageReadyTimeoutListener: OnPageReadyTimeoutListener) {
        launch {
            pageReadyTimerActive = true
            delay(timeout)
            if (isActive) {
                pageReadyTimeoutListener.onPageReadyTimeout()
            }
            // This line is not reached on cancellation, because delay throws when cancelled; in
            // that case cancelPageReadyTimer clears the flag instead.
            pageReadyTimerActive = false
        }
    }

    /**
     * Cancels the running timer; the shared job stays, so a timer started afterwards runs.
     */
    override fun cancelPageReadyTimer() {
        job.cancelChildren()
        pageReadyTimerActive = false
    }
}
