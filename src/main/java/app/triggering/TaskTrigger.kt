/*
 * Base for a task's triggers. Each holds the shared Trigger data source it listens to, and each
 * subclass decides from the task whether the trigger is met.
 */
package app.triggering

import app.config.Task
import app.trigger.Trigger
import app.trigger.TriggerType

/** A trigger of a task: its type, the data source it listens to, and whether it is met. */
abstract class TaskTrigger(val source: Trigger) {
    abstract fun isSatisfied(task: Task): Boolean

    /** The trigger's type, under which the task store and the receiver registrar keep it. */
    abstract fun type(): TriggerType
}
