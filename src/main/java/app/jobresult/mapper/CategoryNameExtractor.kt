package app.jobresult.mapper

import app.triggering.TaskTrigger

/**
 * Writes the trigger type name that parseCategories reads back through TriggerType.fromRawValue.
 */
object CategoryNameExtractor : (TaskTrigger) -> String {
    override operator fun invoke(trigger: TaskTrigger): String = trigger.type().name
}
