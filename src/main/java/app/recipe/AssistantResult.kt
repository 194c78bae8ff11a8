package app.recipe

import app.json.JsonFieldReader
import org.json.JSONObject

/** One connectivity-assistant recipe's outcome: its priority, result code and the intent to open. */
data class AssistantResult(
    val priority: Int,
    val resultCode: Int,
    val androidIntentUri: String?,
) {
    /** The result's code; a recipe with code -1 gives no advice and the assistant leaves it out. */
    val id: Int
        get() = resultCode

    fun toJson(): JSONObject = JSONObject().apply {
        put("priority", priority)
        put("result_code", resultCode)
        JsonFieldReader.put(this, "android_intent_uri", androidIntentUri)
    }
}
