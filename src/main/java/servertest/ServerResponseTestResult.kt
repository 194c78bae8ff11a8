package servertest

/** What a UDP server-response test measured (see serverresponse.ProbeSession). */
data class ServerResponseTestResult(
    val errorCode: Int,
    val minLatency: Double = 0.0,
    val maxLatency: Double = 0.0,
    val avgLatency: Double = 0.0,
    val jitter: Double = 0.0,
    val totalDataReceived: Long = 0,
    val totalDataSent: Long = 0,
    val overallMeanThroughput: Double = 0.0,
    val overallMaxThroughput: Double = 0.0,
    val overallTimeTaken: Long = 0,
    val overallNumFailures: Int = 0,
    val url: String? = null,
    val packetsSent: Int = 0,
    val packetsReceived: Int = 0,
    val packetsLost: Int = 0,
    val result: Int = errorCode,
    val isSuccess: Boolean = false,
    val targetInetAddress: String? = null,
    val dnsLatency: Int = 0,
    val inBurstMethod: Boolean = false,
)
