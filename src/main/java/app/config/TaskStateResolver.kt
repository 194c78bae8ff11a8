package app.config

import app.checker.TriggerChecker
import app.model.TaskGroupConfig
import app.repository.ConfigRepository
import app.repository.DateTimeRepository
import app.repository.TaskRepository
import app.trigger.TriggerFactory

class TaskStateResolver(private val configRepository: ConfigRepository,
        private val triggerChecker: TriggerChecker,
        private val triggerFactory: TriggerFactory,
        private val taskRepository: TaskRepository,
        private val dateTimeRepository: DateTimeRepository
) {

    /**
     * EXECUTE_IMMEDIATELY states may become EXECUTE_IMMEDIATELY_IGNORE_DELAY or DO_NOTHING; every
     * other state, and any ungrouped regular task, is returned unchanged.
     */
    fun resolveState(task: Task, state: TaskExecutionState) : TaskExecutionState {
        var resolvedState = state

        task.logTag()
        state.toString()

        if (task.isBlacklisted.not()) {
            // It's a regular task
            if (task.groups.isNotEmpty()) {
                if (resolvedState == TaskExecutionState.EXECUTE_IMMEDIATELY || resolvedState == TaskExecutionState.EXECUTE_IMMEDIATELY_IGNORE_DELAY) {
                    // We may be able to mask this task if it belongs to a higher
                    // priority group that are all ready to execute

                    // Do not mask if no prioritised groups
                    val prioritisedTasks = configRepository.getTaskSchedulerConfig().taskConfig.items
                    if (prioritisedTasks.isEmpty()) {
                        return resolvedState
                    }

                    val groups = task.groups
                    if (groups.isNotEmpty()) {
                        // Check all the prioritised groups in priority order (1st highest)
                        val prioritisedList = configRepository.getTaskSchedulerConfig().taskConfig.items.filter { it.group.isNotBlank() }
                        for (prioritisedItem in prioritisedList) {
                            task.logTag()
                            val prioritisedGroup = prioritisedItem.group
                            for (group in groups) {
                                task.logTag()
                                if (group == prioritisedItem.group) {
                                    // Find all other tasks in this group to determine their readiness to run
                                    val localTasks = taskRepository.getAllTasks().filter { it.groups.contains(group) }
                                    // The latest last execution in the group is the base for its
                                    // delay. E.g. runs at 1000 and 4000 with delay 500 make the
                                    // group ready from 4500.
                                    val groupNextAvailableTime = localTasks.maxOf { it.scheduleConfig.lastExecutionTime }

                                    // Every prioritised group the task belongs to must be ready;
                                    // the first one that is not stops the task.
                                    if (isReadyToExecute(prioritisedItem, task, groupNextAvailableTime)) {
                                        // This task is ok to mask if this group is ready to execute itself.
                                    } else {
                                        task.logTag() + " Is not ready to be executed immediately DO_NOTHING"
                                        // This group is not ready to execute
                                        return TaskExecutionState.DO_NOTHING
                                    }
                                }

                            }
                        }
                        task.logTag() + " Is ready to be EXECUTE_IMMEDIATELY_IGNORE_DELAY for all groups"
                        // Also reached when none of the task's groups is prioritised, so such
                        // tasks skip the delay too.
                        resolvedState = TaskExecutionState.EXECUTE_IMMEDIATELY_IGNORE_DELAY
                    } else {
                        // No groups to check
                        return TaskExecutionState.DO_NOTHING
                    }
                }
            } else {
                // This is a non grouped task so don't mask it
            }
        } else {
            // It's a black listed task
            if (resolvedState == TaskExecutionState.EXECUTE_IMMEDIATELY || resolvedState == TaskExecutionState.EXECUTE_IMMEDIATELY_IGNORE_DELAY) {
                // Do not mask if no prioritised groups
                if (configRepository.getTaskSchedulerConfig().taskConfig.items.isNotEmpty()) {
                    // Only the items without a group apply here

                    val prioritisedList =
                        configRepository.getTaskSchedulerConfig().taskConfig.items.filter { it.group.isBlank() }

                    // When every item has a group, nothing applies to blacklisted tasks and the
                    // state passes through unchanged.
                    if (prioritisedList.isNotEmpty()) {
                        // One ready ungrouped item is enough here, unlike grouped tasks where all
                        // matching groups must be ready.
                        if (prioritisedList.any {
                                isReadyToExecute(
                                    it,
                                    task,
                                    taskRepository.getLastExecutionTime()
                                )
                            }) {
                            // Ok to immediately execute
                            resolvedState = TaskExecutionState.EXECUTE_IMMEDIATELY_IGNORE_DELAY
                        } else {
                            // Don't execute as none of the items is ready
                            return TaskExecutionState.DO_NOTHING
                        }
                    }
                } else {
                    return resolvedState
                }
            } else {
                // Don't do anything for non TaskExecutionState.EXECUTE.. tasks
                // It will return its natural state.
                return resolvedState
            }
        }
        return resolvedState
    }

    /**
     * True only when the group's triggers fire and at least its delay has passed since the hint.
     * E.g. hint 10000, delay 3000: true from 13000.
     */
    fun isReadyToExecute(
            groupConfig: TaskGroupConfig,
            task: Task,
            nextAvailableTimeHint: Long
    ): Boolean {
        task.logTag()
        // The current group is one we may want to consider masking for.
        // Check if it too is ready to execute
        val triggers = triggerFactory.createTriggers(groupConfig.triggers)

        if (triggerChecker.isTriggered(task, triggers)) {
            val nextAvailableTime = nextAvailableTimeHint + groupConfig.delay
            if (dateTimeRepository.getCurrentTimeMillis() >= nextAvailableTime) {
                // Yes, it is
                return true
            }
        }
        // No, it isn't
        return false
    }

}
