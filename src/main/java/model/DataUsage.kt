/*
 * Keeps a data-usage section as JSON object text; DataUsageParser admits only text that parses as
 * a JSON object, and toJsonString hands the stored text back unchanged.
 */
package model

import org.json.JSONException
import org.json.JSONObject

/** The device report's DataUsage section, kept as the JSON object text it was read from. */
data class DataUsage(val json: String) {
    fun toJsonString(): String = json

    object DataUsageParser {
        /** Null for null or blank text, or text that is not a JSON object. */
        fun parse(text: String?): DataUsage? = if (text.isNullOrBlank()) null else try {
            // Re-serialising through JSONObject drops layout whitespace, so { "a" : 1 } is kept as
            // {"a":1}.
            DataUsage(JSONObject(text).toString())
        } catch (e: JSONException) {
            null
        }
    }
}
