/*
 * Holds one recorded connection with the app, SDK and config versions current when it was
 * recorded. It is itself a JobResult, so each item answers the base getters on its own.
 */
package app.result

import app.connection.CellTowerInfo
import app.job.JobResult

/** One device connection (Wi-Fi or cellular) as the connection-info report holds it. */
data class ConnectionInfoItem(
    val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    val time: Long,
    val appVrsCode: String,
    val dcVrsCode: String,
    val dbVrsCode: Int,
    val androidVrs: String,
    val androidSdk: Int,
    val clientVrsCode: Long,
    val cohortId: String,
    val reportConfigRevision: Int,
    val reportConfigId: Int,
    val configHash: String,
    val connectionId: String,
    val connectionType: Int?,
    val mobileSubtype: Int?,
    val cellTower: CellTowerInfo?,
    val wifiBssid: String?,
    val connectionStartTime: Long?,
    val connectionEndTime: Long?,
    val isRoaming: Boolean,
    val location: LocationInfo?,
    val simId: String?,
    val simName: String?,
    val nrState: Int?,
    val lastTaskTime: Long?,
) : JobResult() {
    /**
     * Task id, name, job type and endpoint are private and reachable only through these overrides,
     * while id and time are also public properties.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    /**
     * The result time is the public time field.
     */
    override fun getTimeOfResult() = time
}
