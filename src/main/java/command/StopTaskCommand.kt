/*
 * Stops the first task whose name matches exactly; the lookup goes through the global locator
 * holder, while stopping uses the injected locator.
 */
package command

import app.telephony.ServiceLocator
import app.telephony.ServiceLocatorHolder

class StopTaskCommand(
    private val serviceLocator: ServiceLocator,
    private val taskName: String
) : Command {

    override fun run() {
        with(serviceLocator) {
            val task =
                ServiceLocatorHolder.instance.taskRepository.tasks().firstOrNull {
                    it.name == taskName
                }
            // An unknown name stops nothing.
            if (task != null) {
                taskRepository.stopTask(task)
            } else {
                "Can't find task $task to stop"
            }
        }
    }
}
