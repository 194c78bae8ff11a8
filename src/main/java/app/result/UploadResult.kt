/*
 * Holds an upload test: response time, raw and trimmed speed, file size, per-sample sizes and
 * times, address, host, thread count, CDN name, unreliability, events, monitor type, buffer and
 * trimmed buffer speed, and duration. Unlike DownloadResult, cdnName follows the thread count in
 * the constructor.
 */
package app.result

import app.job.JobResult

/** An HTTP upload speed-test result. */
data class UploadResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
    val timeResponse: Long,
    val speed: Long,
    val trimmedSpeed: Long,
    val fileSize: Long,
    val lastTime: Long?,
    val fileSizes: String?,
    val times: String?,
    val ip: String,
    val host: String,
    val threadCount: Int,
    val cdnName: String,
    val unreliability: Int,
    val events: String?,
    val monitorType: Int,
    val speedBuffer: Long,
    val trimmedSpeedBuffer: Long,
    val testDuration: Long,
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
         * Returns a copy with only the id changed.
         */
        @JvmStatic
        fun withResultId(result: UploadResult, resultId: Long) = result.copy(id = resultId)
    }
}
