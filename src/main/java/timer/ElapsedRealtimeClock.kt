/*
 * A clock function that returns milliseconds since boot, counting deep sleep, from
 * SystemClock.elapsedRealtime.
 */
package timer

import android.os.SystemClock

internal object ElapsedRealtimeClock : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
