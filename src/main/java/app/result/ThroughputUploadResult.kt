/*
 * Carries only the base fields for a throughput upload, with no measurements of its own.
 */
package app.result

import app.job.JobResult

/** A throughput upload test result: the base fields only. */
data class ThroughputUploadResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
) : JobResult() {
    /**
     * Getters return the constructor values.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult

    companion object {
        /**
         * Returns a copy with a new id and all else kept. Java calls it statically.
         */
        @JvmStatic
        fun withResultId(result: ThroughputUploadResult, resultId: Long) = result.copy(id = resultId)
    }
}
