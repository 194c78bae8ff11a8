package app.converter

import app.result.ThroughputServerResponseResult
import org.json.JSONObject

/** JSON mapper for the UDP server-response test's [ThroughputServerResponseResult], which holds the base fields only. */
class LocationTriggerType : AbstractJsonMapper<ThroughputServerResponseResult>() {
    override fun fromJson(input: JSONObject): ThroughputServerResponseResult = readBaseFields(input).let {
        ThroughputServerResponseResult(it.resultId, it.taskId, it.taskName, it.jobType, it.dataEndpoint, it.timeOfResult)
    }
}
