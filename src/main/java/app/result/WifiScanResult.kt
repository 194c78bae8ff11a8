/*
 * Pairs the base fields with the list of WifiScanItem entries the scan saw.
 */
package app.result

import app.job.JobResult
import model.WifiScanItem

/** A Wi-Fi scan job's result: the access points seen. */
data class WifiScanResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
    val items: List<WifiScanItem>,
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
         * Returns a copy with a new id. The items list is shared with the original, since copy is
         * shallow.
         */
        @JvmStatic
        fun withResultId(result: WifiScanResult, resultId: Long) = result.copy(id = resultId)
    }
}
