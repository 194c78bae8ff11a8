package app.runnables

import actions.Action
import android.os.SystemClock
import timer.PollingTimer

/**
 * kind picks the cast: 0 runs an Action; any other value polls a PollingTimer. A mismatched target
 * throws ClassCastException.
 */
class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as Action).execute()
            else -> {
                val timer = target as PollingTimer
                // Stop once the timeout has passed, otherwise tick and poll again in a second.
                if (SystemClock.elapsedRealtime() >= timer.startTime + timer.timeoutMs) {
                    timer.onTimeout()
                } else {
                    timer.onTick()
                    timer.handler.postDelayed(timer.pollTask, 1000L)
                }
            }
        }
    }
}
