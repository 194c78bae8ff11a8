/*
 * Holds whether the screen is on and whether it is locked, and turns both into JSON object text
 * under is_screen_on and is_screen_locked.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's ScreenStatus section, stored as JSON text under its own key. */
data class ScreenStatus(
    val isScreenOn: Boolean?,
    val isScreenLocked: Boolean?,
) {
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "is_screen_on", isScreenOn)
        JsonFieldReader.put(this, "is_screen_locked", isScreenLocked)
    }.toString()
}
