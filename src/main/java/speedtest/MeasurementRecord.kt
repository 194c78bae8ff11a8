/*
 * The mutable result of one download. The sizes are fixed when it is made, and the rest is filled
 * in as the measurement goes on; ThroughputEngine.calculateResult sets the byte count, the speeds
 * and the code.
 */
package speedtest

/** The measurement of one throughput download as it is taken; speeds in kbit/s. */
class MeasurementRecord(var errorCode: Int, val downloadBytes: Long, val uploadBytes: Int) {
    var bandwidthLimit = 0L
    var host = ""
    var ipAddress: String? = null
    var dnsLookupTime = 0
    var connectTime = 0
    var firstByteTime = 0
    var cdnPop: String? = null
    var cacheStatus: String? = null
    var cdnRequestIds: String? = null
    var speed = 0.0
    var secondarySpeed = 0.0
    var byteCount = 0L
    var samplingTimes: List<Long>? = null
    var samplingCumulativeBytes: List<Long>? = null

    /** Takes the (milliseconds since start, bytes so far) samples; none leaves both lists null. */
    fun addSamples(samples: ArrayList<LongArray>) {
        // Each sample is a two-element array: element 0 becomes a time and element 1 a byte count,
        // so both lists keep the same length and order.
        if (samples.isEmpty()) return
        samplingTimes = samples.map { it[0] }
        samplingCumulativeBytes = samples.map { it[1] }
    }
}
