/*
 * Bundles a throughput task's config, thread monitor and scheduled executor, all fixed at
 * construction.
 */
package measurement

import config.ThroughputTestConfig
import source.ThreadMonitor
import java.util.concurrent.ScheduledExecutorService

/** A throughput download's settings, what it runs with and who hears of it. */
class ThroughputTaskParams(
    val config: ThroughputTestConfig,
    val threadMonitor: ThreadMonitor,
    val throttleHelper: ScheduledExecutorService,
) {
    /**
     * Null until a caller sets it, and until then no listener is told anything.
     */
    var listener: ThroughputListener? = null
}
