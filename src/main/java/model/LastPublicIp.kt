/*
 * Holds the last public IP, when it was taken and a string of IPs, and turns them into JSON object
 * text.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's LastPublicIp section, stored as JSON text under its own key. */
data class LastPublicIp(
    val lastPublicIp: String?,
    val lastPublicIpTimestamp: Long?,
    val lastPublicIps: String?,
) {
    /**
     * lastPublicIps is passed as one String under last_public_ips, not built into an array here.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "last_public_ip", lastPublicIp)
        JsonFieldReader.put(this, "last_public_ip_timestamp", lastPublicIpTimestamp)
        JsonFieldReader.put(this, "last_public_ips", lastPublicIps)
    }.toString()
}
