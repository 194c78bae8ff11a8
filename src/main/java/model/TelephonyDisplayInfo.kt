/*
 * Carries the network type the device shows, its override and when it last changed, and writes
 * them as one JSON section.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's TelephonyDisplayInfo section, stored as JSON text under its own key. */
data class TelephonyDisplayInfo(
    val displayNetworkTypeInt: Int?,
    val displayOverrideNetworkTypeInt: Int?,
    val displayNetworkTypeUpdateTime: Long?,
) {
    /**
     * Builds a fresh object per call, passing each nullable value to JsonFieldReader.put.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "display_network_type_int", displayNetworkTypeInt)
        JsonFieldReader.put(this, "display_override_network_type_int", displayOverrideNetworkTypeInt)
        JsonFieldReader.put(this, "display_network_type_update_time", displayNetworkTypeUpdateTime)
    }.toString()
}
