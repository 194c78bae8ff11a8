/*
 * Holds the current connection's id and start time and turns them into JSON object text under
 * connection_id and connection_start_time.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's DeviceConnection section, stored as JSON text under its own key. */
data class DeviceConnection(
    val connectionId: String?,
    val connectionStartTime: Long?,
) {
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "connection_id", connectionId)
        JsonFieldReader.put(this, "connection_start_time", connectionStartTime)
    }.toString()
}
