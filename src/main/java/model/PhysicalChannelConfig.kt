/*
 * Holds the physical channel configuration as one string with the time it was taken, and turns
 * both into JSON object text.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's PhysicalChannelConfig section, stored as JSON text under its own key. */
data class PhysicalChannelConfig(
    val physicalChannelConfigString: String?,
    val physicalChannelConfigTimestamp: Long?,
) {
    /**
     * The configuration string goes under physical_channel_config_string as given, not parsed into
     * parts.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "physical_channel_config_string", physicalChannelConfigString)
        JsonFieldReader.put(this, "physical_channel_config_timestamp", physicalChannelConfigTimestamp)
    }.toString()
}
