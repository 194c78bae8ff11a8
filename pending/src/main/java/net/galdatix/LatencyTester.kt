package net.galdatix

import clock.SystemClockCompat
import traffic.ThreadMonitor

class LatencyTester(
    val trafficStatsTagger: ThreadMonitor,
    val systemClockCompat: SystemClockCompat,
) {
    var listener: Listener? = null

    /**
     * Reports each HeadLatencyResult as success or failure, then completion.
     */
    interface Listener {
        fun onSuccess(result: HeadLatencyResult)
        fun onFailure(result: HeadLatencyResult)
        fun onComplete()
    }
}
