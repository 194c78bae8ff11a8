/*
 * Records a ping run and its traceroute: the packet settings used, the raw arguments, status,
 * server, minimum, maximum and average latency, packets sent and lost, bytes sent, the
 * traceroute's status, nodes and TTL, its config values, and events.
 */
package app.result

import app.job.JobResult

/** An ICMP ping and traceroute test result. */
data class IcmpTestResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val timeOfResult: Long,
    private val dataEndpoint: String,
    private val jobType: String,
    val packetCount: Int?,
    val packetSize: Int?,
    val packetDelay: Int?,
    val arguments: String,
    val testStatus: Int?,
    val testServer: String?,
    val maxLatency: Double?,
    val minLatency: Double?,
    val avgLatency: Double?,
    val packetsSent: Int?,
    val packetsLost: Int?,
    val packetsLostPercentage: Double?,
    val bytesSent: Int?,
    val tracerouteTestStatus: Int?,
    val tracerouteNodeInfo: String?,
    val tracerouteTtl: Int?,
    val events: String?,
    val tracerouteConfigPacketDelay: Int?,
    val tracerouteConfigPacketCount: Int?,
    val tracerouteConfigMaxHopCount: Int?,
    val tracerouteConfigMaxNodeTimeout: Int?,
    val tracerouteConfigIpMaskCount: Int?,
) : JobResult() {
    /**
     * The constructor puts time of result before endpoint and job type, unlike most results, so
     * positional callers must follow this order.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult

    companion object {
        /**
         * Returns a copy with only the id changed.
         */
        @JvmStatic
        fun withResultId(result: IcmpTestResult, resultId: Long) = result.copy(id = resultId)
    }
}
