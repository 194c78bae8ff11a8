/*
 * Asks the task repository to reschedule by emitting the reschedule trigger category, without
 * naming any task.
 */
package command

import app.telephony.ServiceLocator
import app.trigger.TriggerCategory

class RescheduleTaskCommand(
    private val serviceLocator: ServiceLocator
) : Command {

    override fun run() = with(serviceLocator) {
        taskRepository.emit(TriggerCategory.RESCHEDULE_TASK_COMMAND_TRIGGER)
    }
}
