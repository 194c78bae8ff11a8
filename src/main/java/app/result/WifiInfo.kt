/*
 * Pairs the base fields with the access point's information elements as nullable text. The
 * constructor takes time of result third, then task name, endpoint and job type.
 */
package app.result

import app.job.JobResult

/** The information elements of the connected Wi-Fi access point. */
data class WifiInfo(
    private val id: Long,
    private val taskId: Long,
    private val timeOfResult: Long,
    private val taskName: String,
    private val dataEndpoint: String,
    private val jobType: String,
    val informationElements: String?,
) : JobResult() {
    /**
     * Getters return the stored values.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult

    companion object {
        /**
         * Returns a copy with only the id changed. It is callable from Java as a static method.
         */
        @JvmStatic
        fun withResultId(result: WifiInfo, resultId: Long) = result.copy(id = resultId)
    }
}
