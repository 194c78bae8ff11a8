/*
 * Decides whether a task may start from its list of triggers.
 */
package app.checker

import app.config.Task
import app.triggering.TaskTrigger

/** A task's triggers are met when each of them is. */
class TriggerChecker {
    /**
     * all() is true for an empty list, so a task with no triggers always counts as triggered.
     */
    fun isTriggered(task: Task, triggers: List<TaskTrigger>): Boolean = triggers.all { it.isSatisfied(task) }
}
