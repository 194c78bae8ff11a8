/*
 * Starts data collection: it begins connection monitoring, registers broadcast receivers behind a
 * per-receiver permission gate, and starts each phone state monitor. It then passes the config
 * read at the start to the metrics collector and refreshes the config store.
 */
package command

import android.os.Build
import app.telephony.ServiceLocator
import app.telephony.ServiceLocatorHolder

class EnableCollectionCommand(private val serviceLocator: ServiceLocator) : Command {

    override fun run() {
        with(serviceLocator) {
            val config = configRepository.config
            deviceConnectionRepository.startMonitoring()
            // Receivers for newer Android versions are only registered when the permission is granted
            broadcastRegistrar.registerAll { minSdkVersion ->
                if (minSdkVersion >= Build.VERSION_CODES.M) {
                    // The permission is checked through the global locator holder rather than the
                    // injected locator.
                    ServiceLocatorHolder.instance.permissionChecker.hasPermission()
                } else {
                    true
                }
            }
            phoneStateMonitors.forEach {
                "Initialising phone state listeners for TelephonyManager ${it.name}"
                it.startListening()
            }
            metricsCollector.setConfig(config)
            configStore.refresh()
        }
    }
}
