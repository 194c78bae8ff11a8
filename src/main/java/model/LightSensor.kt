/*
 * Holds one light-sensor reading and its accuracy and turns them into JSON object text under light
 * and light_acc.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's LightSensor section, stored as JSON text under its own key. */
data class LightSensor(
    val lightAcc: Int?,
    val light: Float?,
) {
    /**
     * light is a Float, the only floating-point value among these sections.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "light_acc", lightAcc)
        JsonFieldReader.put(this, "light", light)
    }.toString()
}
