/*
 * Keeps the device-settings section as JSON object text, accepted only when it parses as a JSON
 * object and returned as-is by toJsonString.
 */
package model

import org.json.JSONException
import org.json.JSONObject

/** The device report's DeviceSettings section, kept as the JSON object text it was read from. */
data class DeviceSettings(val json: String) {
    fun toJsonString(): String = json

    object DeviceSettingsParser {
        /** Null for null or blank text, or text that is not a JSON object. */
        fun parse(text: String?): DeviceSettings? = if (text.isNullOrBlank()) null else try {
            // The stored text is JSONObject's own rendering of the input, so two inputs differing
            // only in spacing store the same string.
            DeviceSettings(JSONObject(text).toString())
        } catch (e: JSONException) {
            null
        }
    }
}
