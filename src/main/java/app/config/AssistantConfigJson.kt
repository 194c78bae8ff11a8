/*
 * Converts SdkDataUsageLimits to and from JSON, storing the mode as its integer value; reading
 * falls back to a given config.
 */
package app.config

import app.json.JsonFieldReader
import app.sdk.AssistantMode
import app.sdk.SdkDataUsageLimits
import org.json.JSONException
import org.json.JSONObject

object AssistantConfigJson {
    fun toJson(input: SdkDataUsageLimits): JSONObject {
        return try {
            JSONObject().apply {
                put("kilobytes", input.kilobytes)
                put("days", input.days)
                put("app_status_mode", input.appStatusMode.value)
            }
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    fun fromJson(json: JSONObject?, fallbackConfig: SdkDataUsageLimits): SdkDataUsageLimits {
        if (json == null) return fallbackConfig
        return try {
            // Each missing field takes its fallback value on its own, so {"days": 7} keeps the
            // fallback kilobytes and mode.
            val kilobytes = JsonFieldReader.readLong("kilobytes", json) ?: fallbackConfig.kilobytes
            val days = JsonFieldReader.readLong("days", json) ?: fallbackConfig.days

            // Convert the JSON Int to the enum
            val appStatusMode = JsonFieldReader.readInt("app_status_mode", json)
                ?.let { AssistantMode.fromValue(it) }
                ?: fallbackConfig.appStatusMode

            SdkDataUsageLimits(kilobytes, days, appStatusMode)

        } catch (e: JSONException) {
            // Any JSONException discards the fields already read and returns the whole fallback.
            fallbackConfig
        }
    }
}
