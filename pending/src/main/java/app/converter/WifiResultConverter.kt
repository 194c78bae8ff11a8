package app.converter

import job.JobResult
import model.WifiInfo
import org.json.JSONObject
import util.JsonFieldReader

/**
 * wifi_information_elements is the only field beyond the base ones. It is optional both when
 * written and when read.
 */
class WifiResultConverter : AbstractJsonMapper() {
    fun toJson(input: WifiInfo): JSONObject {
        return super.toJson(input).apply {
            JsonFieldReader.putOptional(this, "wifi_information_elements", input.informationElements)
        }
    }

    companion object {
        fun parseWifiInfo(input: JSONObject): WifiInfo {
            val base = readBaseFields(input)
            val informationElements = JsonFieldReader.readOptionalString("wifi_information_elements", input)
            // The base fields go in as id, timestamp, elapsedTime, sessionId, clientId, deviceId,
            // an order that differs from the other result constructors.
            return WifiInfo(
                base.id,
                base.timestamp,
                base.elapsedTime,
                base.sessionId,
                base.clientId,
                base.deviceId,
                informationElements
            )
        }
    }

    override fun toJson(jobResult: JobResult): JSONObject {
        return toJson(jobResult as WifiInfo)
    }

    override fun fromJson(input: JSONObject): WifiInfo = parseWifiInfo(input)
}
