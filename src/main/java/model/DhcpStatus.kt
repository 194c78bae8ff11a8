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
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.putIfNotNull(this, "dns1", dns1)
        JsonFieldReader.putIfNotNull(this, "dns2", dns2)
        JsonFieldReader.putIfNotNull(this, "gateway", gateway)
        JsonFieldReader.putIfNotNull(this, "dhcp_ip", dhcpIp)
        JsonFieldReader.putIfNotNull(this, "lease_dur", leaseDur)
        JsonFieldReader.putIfNotNull(this, "netmask", netmask)
        JsonFieldReader.putIfNotNull(this, "server_address", serverAddress)
    }.toString()
}
