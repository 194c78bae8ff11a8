/*
 * Bundles what the daily job records about the app and device: version codes, report config ids
 * and hash, roaming, permission states, player library details, minimum SDK, standby bucket,
 * data-usage text, the connection, access point name and carrier id. Nullable fields may be left
 * null, but the rest must be given.
 */
package app.result

import app.connection.DeviceConnection
import app.job.JobResult

/** The daily job's result: the app's versions and config, permissions and device details. */
data class DailyResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    val time: Long,
    val cohortId: String,
    val appVrsCode: String,
    val dcVrsCode: String,
    val dbVrsCode: Int,
    val androidVrs: String,
    val androidSdk: Int,
    val clientVrsCode: Long,
    val reportConfigRevision: Int,
    val reportConfigId: Int,
    val configHash: String,
    val networkRoaming: Boolean,
    val pmReadPhoneState: Int?,
    val pmReadBasicPhoneState: Int?,
    val pmAccessFineLocation: Int?,
    val pmAccessCoarseLocation: Int?,
    val pmAccessBackgroundLocation: Int?,
    val exoplayerVersion: String?,
    val exoplayerDashAvailable: Boolean?,
    val exoplayerDashInferredVersion: String?,
    val exoplayerHlsAvailable: Boolean?,
    val exoplayerHlsInferredVersion: String?,
    val kotlinVersion: String?,
    val androidMinSdk: Int?,
    val appStandbyBucket: Int?,
    val sdkDataUsageInfo: String?,
    val deviceConnection: DeviceConnection?,
    val accessPointName: String?,
    val simCarrierId: Int?,
) : JobResult() {
    /**
     * Base getters read the private fields, but getTimeOfResult returns the public time field.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = time

    companion object {
        @JvmStatic
        fun withResultId(result: DailyResult, resultId: Long) = result.copy(id = resultId)
    }
}
