package app.di

import app.connection.ConnectionRepository
import app.koin.DefinitionScope
import parameters.ParameterList
import app.location.LocationSource
import app.network.ConnectivityMonitor
import app.permission.PermissionChecker
import app.speedtest2.SpeedTestViewModel
import app.trigger.LocationSettingsTriggerType

/**
 * Builds a new SpeedTestViewModel on each call, resolving all five dependencies from the given
 * scope. The parameters are not used.
 */
object ViewModelDefinition : (DefinitionScope, ParameterList) -> SpeedTestViewModel {
    override fun invoke(scope: DefinitionScope, parameters: ParameterList): SpeedTestViewModel {
        return SpeedTestViewModel(
            permissionChecker = scope.get<PermissionChecker>(),
            locationSource = scope.get<LocationSource>(),
            connectivityMonitor = scope.get<ConnectivityMonitor>(),
            connectionRepository = scope.get<ConnectionRepository>(),
            settingsTrigger = scope.get<LocationSettingsTriggerType>()
        )
    }
}
