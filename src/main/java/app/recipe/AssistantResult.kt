/*
 * Turns one assistant outcome into a JSON object with snake_case keys, and hands the nullable
 * intent URI to JsonFieldReader.put instead of JSONObject.put.
 */
package app.recipe

import app.json.JsonFieldReader
import org.json.JSONObject

/** One connectivity-assistant recipe's outcome: its priority, result code (-1: no advice, left out) and the intent to open. */
data class AssistantResult(
    val priority: Int,
    val resultCode: Int,
    val androidIntentUri: String?,
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("priority", priority)
        put("result_code", resultCode)
        JsonFieldReader.put(this, "android_intent_uri", androidIntentUri)
    }
}
