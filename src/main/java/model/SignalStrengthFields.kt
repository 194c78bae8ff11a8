/*
 * Keeps the signal-strength section as JSON object text, admitted by SignalStrengthParser only
 * when it parses as a JSON object.
 */
package model

import org.json.JSONException
import org.json.JSONObject

/** The device report's SignalStrengthFields section, kept as the JSON object text it was read from. */
data class SignalStrengthFields(val json: String) {
    fun toJsonString(): String = json

    object SignalStrengthParser {
        /** Null for null or blank text, or text that is not a JSON object. */
        fun parse(text: String?): SignalStrengthFields? = if (text.isNullOrBlank()) null else try {
            // A JSONException from malformed text, such as an unclosed brace, makes parse return
            // null instead of throwing; blank text never reaches JSONObject.
            SignalStrengthFields(JSONObject(text).toString())
        } catch (e: JSONException) {
            null
        }
    }
}
