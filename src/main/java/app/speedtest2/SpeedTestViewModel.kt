package app.speedtest2

import androidx.lifecycle.ViewModel
import app.connection.ConnectionRepository
import app.location.LocationSource
import app.network.ConnectivityMonitor
import permissions.PermissionChecker
import app.trigger.LocationSettingsTriggerType

/** The speed test screen's view model; Koin gives a new one on each resolution. */
class SpeedTestViewModel(
    val permissionChecker: PermissionChecker,
    val locationSource: LocationSource,
    val connectivityMonitor: ConnectivityMonitor,
    val connectionRepository: ConnectionRepository,
    val settingsTrigger: LocationSettingsTriggerType
) : ViewModel()
