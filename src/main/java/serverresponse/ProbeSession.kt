/*
 * Holds one probe run's settings and results. update counts packets and bytes from the receiver's
 * arrays. ThroughputResultHelper.calculateStats reads those counts, so update must run first.
 */
package serverresponse

/**
 * One run of UDP probes against a server: what was sent and echoed back, and the latency, jitter,
 * loss and throughput worked out from it (latencies in milliseconds, throughput in kbit/s).
 */
class ProbeSession(
    val packetCount: Int,
    val packetSize: Int,
    val packetDelay: Long,
    val hostName: String,
    var status: Int,
) {
    var dnsLookupTime = 0
    var hostAddress: String? = null
    var successful = false
    var minLatency = 0.0
    var maxLatency = 0.0
    var avgLatency = 0.0
    var jitter = 0.0
    var totalDataReceived = 0L
    var totalDataSent = 0L
    var overallMeanThroughput = 0.0
    var overallMaxThroughput = 0.0
    var overallTimeTaken = 0L
    var overallNumFailures = 0
    var packetsSent = 0
    var packetsReceived = 0
    var packetsLost = 0
    val inBurstMethod = false

    /**
     * Read-only names for status, hostAddress and dnsLookupTime.
     */
    val errorCode: Int get() = status
    val targetInetAddress: String? get() = hostAddress
    val dnsLatency: Int get() = dnsLookupTime

    /** Counts the probes sent ([sendState]`[0]`) and the echoes received (non-zero [responseTimes]). */
    fun update(sendState: LongArray, responseTimes: LongArray, responseData: IntArray?) {
        // For example, 20 probes of 64 bytes sent and 17 non-zero times give 3 lost, 1280 bytes
        // sent and 1088 received. A negative send state (-1 or -2) makes packetsSent equal
        // packetsReceived.
        packetsReceived = responseTimes.count { it != 0L }
        // A probe whose echo came back was sent, though the sender may not have counted it yet.
        packetsSent = sendState[0].toInt().coerceAtLeast(packetsReceived)
        packetsLost = packetsSent - packetsReceived
        overallNumFailures = packetsLost
        totalDataSent = packetsSent.toLong() * packetSize
        totalDataReceived = packetsReceived.toLong() * packetSize
    }
}
