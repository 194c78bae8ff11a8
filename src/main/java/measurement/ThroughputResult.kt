package measurement

/** What a throughput download measured; speeds in kbit/s. */
data class ThroughputResult(
    val speed: Double = 0.0,
    val secondarySpeed: Double = 0.0,
    val hosts: String? = null,
    val byteCount: Long = 0,
    val errorCode: Int = 0,
    val dnsLookupTime: Int = 0,
    val connectTime: Int = 0,
    val firstByteTime: Int = 0,
    val cdnRequestIds: String? = null,
    val cdnPop: String? = null,
    val cacheStatus: String? = null,
    val samplingTimes: List<Long>? = null,
    val samplingCumulativeBytes: List<Long>? = null,
)
