/*
 * Converts scheduler info results to and from JSON. The shared fields go through readBaseFields
 * and the base toJson, and the only extra key is JOB_RESULT_TRIGGER_TYPE, which must be present as
 * a string when reading.
 */
package app.converter

import app.result.SchedulerInfoResult
import app.job.JobResult
import org.json.JSONObject

class TriggerJobResultMapper : AbstractJsonMapper<JobResult>() {
    companion object {
        fun fromJson(input: JSONObject): SchedulerInfoResult {
            val coreData = readBaseFields(input)
            return SchedulerInfoResult(
                coreData.resultId,
                coreData.taskId,
                coreData.timeOfResult,
                coreData.taskName,
                coreData.jobType,
                coreData.dataEndpoint,
                input.getString("JOB_RESULT_TRIGGER_TYPE")
            )
        }
    }

    override fun toJson(item: JobResult): JSONObject {
        // Any result that is not a SchedulerInfoResult fails here with ClassCastException.
        val triggerJobResult = item as SchedulerInfoResult
        return super.toJson(triggerJobResult)
            .put("JOB_RESULT_TRIGGER_TYPE", triggerJobResult.triggerType)
    }

    override fun reverseMap(item: JSONObject): JobResult = Companion.fromJson(item)
}
