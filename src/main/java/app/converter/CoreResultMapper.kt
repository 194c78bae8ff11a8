/*
 * Reads a CoreResult back from its base fields only.
 */
package app.converter

import app.result.CoreResult
import org.json.JSONObject

/** JSON mapper for [CoreResult], which holds the base fields only. */
class CoreResultMapper : AbstractJsonMapper<CoreResult>() {
    /**
     * toJson is inherited and writes just the base fields and what the result appends.
     */
    override fun fromJson(input: JSONObject): CoreResult = readBaseFields(input).let {
        CoreResult(it.resultId, it.taskId, it.taskName, it.jobType, it.dataEndpoint, it.timeOfResult)
    }
}
