/*
 * Stops data collection by tearing down, in turn, connection monitoring, all scheduled tasks,
 * broadcast receivers, the location resource and each phone state monitor on the locator.
 */
package command

import app.telephony.ServiceLocator

class DisableCollectionCommand(private val serviceLocator: ServiceLocator) : Command {

    override fun run() {
        with(serviceLocator) {
            deviceConnectionRepository.stopMonitoring()
            taskRepository.unscheduleAllTasks()
            broadcastRegistrar.unregisterAll()
            locationRepository().release()
            phoneStateMonitors.forEach {
                it.stopListening()
            }
        }
    }
}
