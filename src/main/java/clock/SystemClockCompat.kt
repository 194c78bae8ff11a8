/*
 * The class and the method are open, so a subclass can supply a fixed time; the platform clock
 * counts deep sleep and ignores changes to wall-clock time.
 */
package clock

import android.os.SystemClock

/** The time since boot, for measuring durations. */
open class SystemClockCompat {
    open fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()
}
