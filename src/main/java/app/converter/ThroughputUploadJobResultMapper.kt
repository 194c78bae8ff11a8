/*
 * Reads a ThroughputUploadResult back from its base fields; writing uses the inherited toJson.
 */
package app.converter

import app.result.ThroughputUploadResult
import org.json.JSONObject

/** JSON mapper for [ThroughputUploadResult], which holds the base fields only. */
class ThroughputUploadJobResultMapper : AbstractJsonMapper<ThroughputUploadResult>() {
    /**
     * Rebuilt from readBaseFields only, so a missing base key throws JSONException.
     */
    override fun fromJson(input: JSONObject): ThroughputUploadResult = readBaseFields(input).let {
        ThroughputUploadResult(it.resultId, it.taskId, it.taskName, it.jobType, it.dataEndpoint, it.timeOfResult)
    }
}
