/*
 * Builds a new SpeedTestViewModel on each call, taking all five collaborators from the same Koin
 * scope; if any of them has no definition there, resolution throws.
 */
package app.di

import app.connection.ConnectionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.location.LocationSource
import app.network.ConnectivityMonitor
import permissions.PermissionChecker
import app.speedtest.SpeedTestViewModel
import app.trigger.LocationSettingsTriggerType

object ViewModelDefinition : (Scope, ParametersHolder) -> SpeedTestViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SpeedTestViewModel {
        // Named arguments keep each dependency bound to its parameter even if the constructor's
        // order changes.
        return SpeedTestViewModel(
            permissionChecker = scope.get<PermissionChecker>(),
            locationSource = scope.get<LocationSource>(),
            connectivityMonitor = scope.get<ConnectivityMonitor>(),
            connectionRepository = scope.get<ConnectionRepository>(),
            settingsTrigger = scope.get<LocationSettingsTriggerType>()
        )
    }
}
