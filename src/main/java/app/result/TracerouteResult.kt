/*
 * Carries only the base fields for a traceroute job, with nothing job-specific.
 */
package app.result

import app.job.JobResult

/** A traceroute job's result: the base fields only. */
data class TracerouteResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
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
         * Returns a copy with a new id and all else kept. Java calls it as a static method.
         */
        @JvmStatic
        fun withResultId(result: TracerouteResult, resultId: Long) = result.copy(id = resultId)
    }
}
