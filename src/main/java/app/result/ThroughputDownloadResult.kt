/*
 * Holds a throughput download: speed overall and from bytes only, server, diagnostic and edge
 * text, test size and status, DNS lookup, ttfa and ttfb times, cache text, per-sample times,
 * cumulative bytes and events.
 */
package app.result

import app.job.JobResult

/** A throughput download test result. */
data class ThroughputDownloadResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val timeOfResult: Long,
    private val dataEndpoint: String,
    private val jobType: String,
    val speed: Double,
    val speedTestBytesOnly: Double,
    val testServer: String?,
    val awsDiagnostic: String?,
    val testSize: Long,
    val testStatus: Int,
    val dnsLookupTime: Int,
    val ttfa: Int,
    val ttfb: Int,
    val awsEdgeLocation: String?,
    val awsXCache: String?,
    val times: String?,
    val cumulativeBytes: String?,
    val events: String?,
) : JobResult() {
    /**
     * Constructor order differs from most results: time of result comes first, then endpoint, then
     * job type.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult

    companion object {
        /**
         * Returns a copy under a new id.
         */
        @JvmStatic
        fun withResultId(result: ThroughputDownloadResult, resultId: Long) = result.copy(id = resultId)
    }
}
