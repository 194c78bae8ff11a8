/*
 * Describes one access point from a Wi-Fi scan as a job result. It holds the job and task it
 * belongs to, the app and config versions then current, and the radio readings for that BSSID.
 * Connection and location fields are nullable, so an item can exist without them.
 */
package model

import app.job.JobResult
import app.result.LocationInfo

/** One Wi-Fi access point seen in a scan, with the app's versions and config at the time. */
data class WifiScanItem(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
    val appVersionCode: String,
    val dcVersionCode: String,
    val dbVersionCode: Int,
    val androidVersion: String,
    val androidSdk: Int,
    val clientVersionCode: Long,
    val cohortId: String,
    val reportConfigRevision: Int,
    val reportConfigId: Int,
    val configHash: String,
    val connectionId: String?,
    val connectionStartTime: Long?,
    val wifiBssid: String,
    val wifiSsid: String,
    val wifiRssi: Int,
    val wifiFrequency: Int,
    val wifiCapabilities: String,
    val wifiChannelWidth: Int?,
    val wifiStandard: Int?,
    val wifiInformationElements: String?,
    val wifiScanLocation: LocationInfo?,
) : JobResult() {
    /**
     * The six private job fields are readable only through these JobResult overrides, and id
     * becomes the result id.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult
}
