package app.connection

import app.result.LocationInfo

/** One connection of the device to a network, from its start to its end. */
data class DeviceConnection(
    val connectionId: String,
    val type: Int?,
    val mobileSubtype: Int?,
    val startTime: Long?,
    val endTime: Long?,
    val cellTower: CellTowerInfo?,
    val wifiBssid: String?,
    val isRoaming: Boolean,
    val location: LocationInfo?,
    val nrState: Int?,
    val lastTaskTime: Long?,
)
