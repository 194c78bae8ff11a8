/*
 * Turns a SchedulerInfoResult into a one-entry map under TRIGGER_TYPE and returns the trigger-type
 * value from TriggerFlags.
 */
package app.mapper

import common.CollectionConstants
import common.ConfigValueProvider
import app.converter.JobResultToJsonMapper
import app.core.MapPutHelper
import flags.TriggerFlags
import app.result.SchedulerInfoResult

object TriggerTypeConverter : JobResultToJsonMapper<Any?, Any?>, ConfigValueProvider {

    override fun map(input: Any?): Any? {
        input as SchedulerInfoResult
        return HashMap<String, Any?>().apply {
            MapPutHelper.put(this, "TRIGGER_TYPE", input.triggerType)
        }
    }

    override fun get(): Any? {
        // Reads the shared list; the value itself is not used
        CollectionConstants.VALUES
        // Here get() is called on TriggerFlags.INSTANCE directly, with no separate supplier field
        // in between.
        return TriggerFlags.INSTANCE.get().triggerTypeValue()
    }
}
