/*
 * Measures HTTP HEAD latency to a list of endpoints, one after another on the calling thread, and
 * reports each outcome to an optional listener. For each endpoint the thread is tagged for traffic
 * stats, timed with the injected clock, and untagged in finally, so tagging stays balanced even
 * when the request throws. All callbacks run on the calling thread. onComplete follows the
 * per-endpoint callbacks and is called even for an empty list.
 */
package net.galdatix

import clock.SystemClockCompat
import source.ThreadMonitor
import java.net.HttpURLConnection
import java.net.URL

class LatencyTester(
    val trafficStatsTagger: ThreadMonitor,
    val systemClockCompat: SystemClockCompat,
) {
    var listener: Listener? = null

    interface Listener {
        fun onSuccess(result: HeadLatencyResult)
        fun onFailure(result: HeadLatencyResult)
        fun onComplete()
    }

    /**
     * Sends a HEAD request to each endpoint in turn and reports its latency (from the request to
     * the response's status line) as success, or the failure with its exception, then completion.
     */
    fun test(endpoints: List<HeadLatencyEndpoint>) {
        val thread = Thread.currentThread()
        for (endpoint in endpoints) {
            var connection: HttpURLConnection? = null
            trafficStatsTagger.tagThread(thread)
            try {
                val start = systemClockCompat.elapsedRealtime()
                connection = URL(endpoint.url).openConnection() as HttpURLConnection
                connection.requestMethod = "HEAD"
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                // Reading responseCode connects and sends the request, so the latency includes
                // connection setup; for example, a start of 1000 and an end of 1180 give 180 ms.
                val code = connection.responseCode
                val latency = systemClockCompat.elapsedRealtime() - start
                listener?.onSuccess(HeadLatencyResult(endpoint.url, endpoint.location, endpoint.endpointType, code, latency, null))
            } catch (e: Exception) {
                listener?.onFailure(HeadLatencyResult(endpoint.url, endpoint.location, endpoint.endpointType, 0, 0, e.toString()))
            } finally {
                connection?.disconnect()
                trafficStatsTagger.untagThread(thread)
            }
        }
        listener?.onComplete()
    }

    companion object {
        const val TIMEOUT_MS = 5000
    }
}
