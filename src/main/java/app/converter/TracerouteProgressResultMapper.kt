/*
 * Reads a TracerouteResult from the base fields; writing uses the inherited toJson.
 */
package app.converter

import app.result.TracerouteResult
import org.json.JSONObject

/** JSON mapper for [TracerouteResult], which holds the base fields only. */
class TracerouteProgressResultMapper : AbstractJsonMapper<TracerouteResult>() {
    /**
     * The base fields are required, and no other key is read here.
     */
    override fun fromJson(input: JSONObject): TracerouteResult = readBaseFields(input).let {
        TracerouteResult(it.resultId, it.taskId, it.taskName, it.jobType, it.dataEndpoint, it.timeOfResult)
    }
}
