/*
 * Wraps the connection items one flush gathered, alongside the six base fields JobResult requires.
 */
package app.result

import app.job.JobResult

/** The flush-connection-info job's result: the device connections recorded since the last flush. */
data class ConnectionInfoJobResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
    val items: List<ConnectionInfoItem>,
) : JobResult() {
    /**
     * Each getter hands back its constructor value unchanged.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult

    companion object {
        /**
         * Returns a copy that differs only in id. The items list is shared with the original,
         * since data-class copy is shallow.
         */
        @JvmStatic
        fun withResultId(result: ConnectionInfoJobResult, resultId: Long) = result.copy(id = resultId)
    }
}
