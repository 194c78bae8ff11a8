/*
 * Converts WifiInfo job results to and from JSONObject by adding wifi_information_elements to the
 * base mapper's JSON and reading it back after readBaseFields.
 */
package app.converter

import app.job.JobResult
import app.result.WifiInfo
import org.json.JSONObject
import app.json.JsonFieldReader

class WifiResultConverter : AbstractJsonMapper<JobResult>() {
    fun toJson(input: WifiInfo): JSONObject {
        return super.toJson(input).apply {
            JsonFieldReader.put(this, "wifi_information_elements", input.informationElements)
        }
    }

    companion object {
        fun parseWifiInfo(input: JSONObject): WifiInfo {
            val base = readBaseFields(input)
            val informationElements = JsonFieldReader.readString("wifi_information_elements", input)
            // The positional order differs from the other converters: timeOfResult comes third,
            // before taskName, dataEndpoint and jobType.
            return WifiInfo(
                base.resultId,
                base.taskId,
                base.timeOfResult,
                base.taskName,
                base.dataEndpoint,
                base.jobType,
                informationElements
            )
        }
    }

    /**
     * Throws ClassCastException for any JobResult that is not a WifiInfo.
     */
    override fun toJson(jobResult: JobResult): JSONObject {
        return toJson(jobResult as WifiInfo)
    }

    override fun fromJson(input: JSONObject): WifiInfo = parseWifiInfo(input)
}
