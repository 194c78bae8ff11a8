/*
 * Gathers one device report: the identity of the job that produced it, version and config fields,
 * then nullable sections built from the model classes, plus raw strings such as cellsInfo and
 * experimental and a few plain values. It extends JobResult, and the six job fields are private,
 * reachable only through the JobResult getters it overrides. The sections are stored as objects;
 * turning one into JSON is left to that section's toJsonString.
 */
package model

import app.job.JobResult
import app.result.LocationInfo

/** The device report: versions and config, then each section of the device's state. */
data class DeviceReport(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
    val deviceSdkInt: String,
    val appVersion: String,
    val clientVrsCode: Long,
    val dcVrsCode: String,
    val androidVrs: String,
    val dbVrsCode: Int,
    val reportConfigRevision: Int,
    val reportConfigId: Int,
    val configHash: String,
    val cohortId: String,
    val serviceState: ServiceState?,
    val permissionState: PermissionState?,
    val locationData: LocationInfo?,
    val locationSettings: LocationSettings?,
    val subscriptions: SubscriptionStatus?,
    val telephonyData: TelephonyData?,
    val deviceSettings: DeviceSettings?,
    val cellsInfo: String?,
    val networkConnectionType: Int,
    val systemStatus: SystemStatus?,
    val experimental: String?,
    val wifiStatus: WifiStatus?,
    val dhcpStatus: DhcpStatus?,
    val networkCapability: NetworkCapability?,
    val batteryStatus: BatteryStatus?,
    val cellInfoGsm: CellInfoGsm?,
    val cellInfoLte: CellInfoLte?,
    val cellInfoCdma: CellInfoCdma?,
    val cellInfoWcdma: CellInfoWcdma?,
    val simCarrier: SimCarrier?,
    val screenStatus: ScreenStatus?,
    val esimStatus: EsimStatus?,
    val signalStrengthFields: SignalStrengthFields?,
    val telephonyDisplayInfo: TelephonyDisplayInfo?,
    val lastPublicIp: LastPublicIp?,
    val dataUsage: DataUsage?,
    val physicalChannelConfig: PhysicalChannelConfig?,
    val elapsedRealTime: Long?,
    val audioMode: Int,
    val deviceConnection: DeviceConnection?,
    val deviceInfo: DeviceInfo?,
    val lightSensor: LightSensor?,
    val isConnected: Boolean?,
) : JobResult() {
    // Each getter returns the matching constructor value, e.g. getResultId gives id; as this is a
    // data class, equality, hashCode and copy still cover these private fields.
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult
}
