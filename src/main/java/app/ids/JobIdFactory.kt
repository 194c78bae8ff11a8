/*
 * Ids are unique and strictly increasing across threads within one instance.
 */
package app.ids

import java.util.concurrent.atomic.AtomicLong

/** Gives each run of a job its own id: increasing, and at least the current time in milliseconds. */
open class JobIdFactory {
    private val last = AtomicLong()

    /**
     * updateAndGet retries when threads race. For example, last 5000 and clock 4000 give 5001;
     * last 5000 and clock 9000 give 9000.
     */
    open fun createJobId(): Long = last.updateAndGet { maxOf(it + 1, System.currentTimeMillis()) }
}
