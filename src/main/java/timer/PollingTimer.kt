/*
 * The start time is fixed when the object is built, not when polling first runs, so any delay
 * before the first post counts toward timeoutMs.
 */
package timer

import android.os.Handler
import android.os.SystemClock
import app.runnables.DispatchRunnable

/**
 * Polls once a second on [handler] (through [pollTask]) until [timeoutMs] has passed since it was
 * made: each poll before then ticks, the first one after it times out.
 */
abstract class PollingTimer(val handler: Handler, val timeoutMs: Long) {
    val startTime: Long = SystemClock.elapsedRealtime()
    val pollTask: Runnable = DispatchRunnable(this, 1)

    abstract fun onTick()

    abstract fun onTimeout()
}
