/*
 * Holds the DHCP details of the current network as nullable Ints and turns them into JSON object
 * text.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's DhcpStatus section, stored as JSON text under its own key. */
data class DhcpStatus(
    val dns1: Int?,
    val dns2: Int?,
    val gateway: Int?,
    val dhcpIp: Int?,
    val leaseDur: Int?,
    val netmask: Int?,
    val serverAddress: Int?,
) {
    /**
     * Values are passed exactly as the Ints stored, with keys in snake_case such as dhcp_ip and
     * lease_dur; no conversion is done here.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "dns1", dns1)
        JsonFieldReader.put(this, "dns2", dns2)
        JsonFieldReader.put(this, "gateway", gateway)
        JsonFieldReader.put(this, "dhcp_ip", dhcpIp)
        JsonFieldReader.put(this, "lease_dur", leaseDur)
        JsonFieldReader.put(this, "netmask", netmask)
        JsonFieldReader.put(this, "server_address", serverAddress)
    }.toString()
}
