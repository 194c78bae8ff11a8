package app.triggering

import app.config.Task
import app.trigger.Trigger
import app.trigger.TriggerType

/** A trigger of a task: its type, the data source it listens to, and whether it is met. */
abstract class ServerCategory(val source: Trigger) {
    abstract fun isSatisfied(task: Task): Boolean

    abstract fun type(): TriggerType

    /** The trigger's type, under which the task store and the receiver registrar keep it. */
    val region: TriggerType get() = type()
}
