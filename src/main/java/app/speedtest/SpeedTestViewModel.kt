/*
 * Backs the speed test screen. On initialize it loads the header statistics in an IO coroutine and
 * sends them on as an action, and it answers whether the permission and location cards should
 * show. Its constructor dependencies come from Koin, while the stats job and the location settings
 * are looked up again on each call.
 */
package app.speedtest

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.inject.KoinServiceLocator
import app.model.HeaderStats
import app.model.NetworkUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.fragment.BaseViewModel
import app.connection.ConnectionRepository
import app.location.LocationSource
import app.network.ConnectivityMonitor
import permissions.PermissionChecker
import app.trigger.LocationSettingsTriggerType
import app.telephony.SdkSingletons

/** The speed test screen's view model; Koin gives a new one on each resolution. */
class SpeedTestViewModel(
    val permissionChecker: PermissionChecker,
    val locationSource: LocationSource,
    val connectivityMonitor: ConnectivityMonitor,
    val connectionRepository: ConnectionRepository,
    val settingsTrigger: LocationSettingsTriggerType
) : BaseViewModel<NetworkUiState, HeaderStats>() {
    override fun initialize(context: Context) = updateStats()

    /** Computes the header's statistics from the stored speed tests, off the main thread. */
    fun updateStats() {
        // Launched in viewModelScope, so clearing the view model cancels the coroutine; the stats
        // job runs on the IO pool, away from the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // A fresh job is resolved from Koin on each call, and its whole result goes to
            // sendAction.
            sendAction(KoinServiceLocator.get<SpeedTestStatsJob>(SpeedTestStatsJob::class.java).run())
        }
    }

    /** The permission card shows while location permission is missing. */
    fun locationPermissionMissing() = !permissionChecker.isLocationAccessGranted()

    /** The location card shows while location is off, read through the screen's location-settings trigger. */
    fun locationOff() = SdkSingletons.serviceLocator.triggerFactory.createLocationSettingsTrigger(settingsTrigger)
        .dataSource.locationSettingsRepository.settings().locationEnabled != true

    override fun release() = Unit
}
