/*
 * Pairs the base result fields with the list of HeadLatencyResult values the job measured.
 */
package app.result

import app.job.JobResult
import net.galdatix.HeadLatencyResult

/** The HTTP HEAD latency job's result: one latency per endpoint tried. */
data class HttpHeadLatencyResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
    val latencies: List<HeadLatencyResult>,
) : JobResult() {
    /**
     * Getters return the private constructor values.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult

    companion object {
        /**
         * Returns a copy under a new id. The latencies list is shared with the original rather
         * than copied.
         */
        @JvmStatic
        fun withResultId(result: HttpHeadLatencyResult, resultId: Long) = result.copy(id = resultId)
    }
}
