/*
 * Pairs the base fields with the public address the job found. The address is nullable, so it may
 * be absent even when the result exists.
 */
package app.result

import app.job.JobResult

/** The public-IP job's result: the address the device is seen from. */
data class PublicIpResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
    val publicIp: String?,
) : JobResult() {
    /**
     * Getters return the stored constructor values.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult

    companion object {
        /**
         * Returns a copy with a new id and everything else kept. It is callable from Java as a
         * static method.
         */
        @JvmStatic
        fun withResultId(result: PublicIpResult, resultId: Long) = result.copy(id = resultId)
    }
}
