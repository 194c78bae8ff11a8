/*
 * Holds a UDP server-response test and writes its own fields into a JSON object through
 * appendToJson. Every field after the six base ones defaults to zero, false or null, so a result
 * can be built from the base fields alone.
 */
package app.result

import app.job.JobResult
import org.json.JSONObject

/**
 * A UDP server-response (throughput) test result: latencies and jitter in milliseconds, throughput
 * in kbit/s, the probes sent, echoed and lost, and the test's status and events.
 */
data class ThroughputServerResponseResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val timeOfResult: Long,
    private val dataEndpoint: String,
    private val jobType: String,
    val errorCode: Int = 0,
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
    val status: Int = 0,
    val isSuccess: Boolean = false,
    val targetInetAddress: String? = null,
    val dnsLatency: Int = 0,
    val inBurstMethod: Boolean = false,
    val events: String? = null,
) : JobResult() {
    /**
     * The constructor puts time of result before endpoint and job type.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult

    /**
     * Writes the job's fields under snake_case keys into the given object, replacing any
     * same-named keys already there.
     */
    override fun appendToJson(jsonObject: JSONObject) {
        // put always writes its key, but putOpt skips url, target_inet_address and events when
        // they are null, so those keys may be absent. org.json's put throws JSONException for a
        // NaN or infinite double. Such a latency, jitter or throughput stops the chain with the
        // earlier keys already written.
        jsonObject.put("error_code", errorCode).put("min_latency", minLatency).put("max_latency", maxLatency)
            .put("avg_latency", avgLatency).put("jitter", jitter).put("total_data_received", totalDataReceived)
            .put("total_data_sent", totalDataSent).put("overall_mean_throughput", overallMeanThroughput)
            .put("overall_max_throughput", overallMaxThroughput).put("overall_time_taken", overallTimeTaken)
            .put("overall_num_failures", overallNumFailures).putOpt("url", url).put("packets_sent", packetsSent)
            .put("packets_received", packetsReceived).put("packets_lost", packetsLost).put("status", status)
            .put("is_success", isSuccess).putOpt("target_inet_address", targetInetAddress)
            .put("dns_latency", dnsLatency).put("in_burst_method", inBurstMethod).putOpt("events", events)
    }

    companion object {
        /**
         * Returns a copy with the id replaced. The defaults play no part, because copy keeps every
         * current value.
         */
        @JvmStatic
        fun withResultId(result: ThroughputServerResponseResult, resultId: Long) = result.copy(id = resultId)
    }
}
