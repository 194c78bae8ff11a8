/*
 * Reads a LatencyResult back from the base fields alone.
 */
package app.converter

import app.result.LatencyResult
import org.json.JSONObject

/** JSON mapper for [LatencyResult], which holds the base fields only. */
class LatencyResultMapper : AbstractJsonMapper<LatencyResult>() {
    /**
     * toJson is inherited, so the result's own appendToJson decides any keys beyond the base
     * fields.
     */
    override fun fromJson(input: JSONObject): LatencyResult = readBaseFields(input).let {
        LatencyResult(it.resultId, it.taskId, it.taskName, it.jobType, it.dataEndpoint, it.timeOfResult)
    }
}
