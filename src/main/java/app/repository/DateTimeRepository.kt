/*
 * A wall-clock source that derives boot time from it: now minus elapsedRealtime, so overriding
 * getCurrentTimeMillis shifts both.
 */
package app.repository

import android.os.SystemClock

/** The current time and the time the device booted, both in epoch milliseconds. */
open class DateTimeRepository {
    open fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    open fun bootTimeMillis(): Long = getCurrentTimeMillis() - SystemClock.elapsedRealtime()
}
