/*
 * Builds a task from its type, job name and schedule through the task factory and hands it to the
 * repository, tagged with the schedule trigger.
 */
package command

import app.telephony.ServiceLocator
import app.schedule.ScheduleConfig
import app.trigger.TriggerCategory

data class ScheduleTaskCommand(
    private val serviceLocator: ServiceLocator,
    private val id: Long,
    private val taskType: String,
    private val jobName: String,
    private val schedule: ScheduleConfig,
    private val taskNameOverride: String
) : Command {

    override fun run() {
        val taskFactory = serviceLocator.taskFactory
        var baseTask =
            taskFactory.taskForTaskType(
                taskId = id,
                taskType = taskType,
                jobName = jobName,
                schedule = schedule
            )

        // A non-blank override renames the task and resets it to a fresh, unstarted state with no
        // triggers or execution id; an empty or whitespace-only override keeps the factory result.
        if (!taskNameOverride.isBlank())
            baseTask =
                baseTask?.copy(
                    name = taskNameOverride,
                    triggers = emptyList(),
                    interruptionTriggers = emptyList(),
                    isStarted = false,
                    executionId = null
                )
        // If the factory returned null for the type, nothing is scheduled.
        baseTask?.let {
            serviceLocator.taskRepository.schedule(it, trigger = TriggerCategory.SCHEDULE_TASK_COMMAND_TRIGGER)
        }
    }
}
