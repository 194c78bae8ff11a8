/*
 * Holds one snapshot of the active network's capabilities: reachability flags for many services,
 * state flags such as not-metered or not-roaming, one flag per transport, upstream and downstream
 * bandwidth in kbps, and a raw capabilities string. toJsonString writes all thirty-four fields
 * into a new JSONObject through JsonFieldReader.put and returns its text. Every field is nullable,
 * so a snapshot may carry only some of them.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's NetworkCapability section, stored as JSON text under its own key. */
data class NetworkCapability(
    val isCaptivePortal: Boolean?,
    val isCbsReachable: Boolean?,
    val isDunEmergencyReachable: Boolean?,
    val isEimsEmergencyreachable: Boolean?,
    val isRunningForeground: Boolean?,
    val isFotaReachable: Boolean?,
    val isIaReachable: Boolean?,
    val isImsReachable: Boolean?,
    val isInternetReachable: Boolean?,
    val isMmsReachable: Boolean?,
    val isNotCongested: Boolean?,
    val isNotMetered: Boolean?,
    val isNotRestricted: Boolean?,
    val isNotRoaming: Boolean?,
    val isNotSuspended: Boolean?,
    val isNotVpn: Boolean?,
    val isRcsReachable: Boolean?,
    val isSuplReachable: Boolean?,
    val isTrusted: Boolean?,
    val isValidated: Boolean?,
    val isWifiP2pReachable: Boolean?,
    val isXcapReachable: Boolean?,
    val isTransportBluetooth: Boolean?,
    val isTransportCellular: Boolean?,
    val isTransportEthernet: Boolean?,
    val isTransportLowpan: Boolean?,
    val isTransportVpn: Boolean?,
    val isTransportWifi: Boolean?,
    val isTransportWifiAware: Boolean?,
    val upstreamBandwidthKbps: Int?,
    val downstreamBandwidthKbps: Int?,
    val isNetworkEnterprise: Boolean?,
    val isConnectedToHeadUnit: Boolean?,
    val capabilities: String?,
) {
    /**
     * Keys are the field names in snake_case with the is_ prefix kept, e.g. isTransportWifiAware
     * under is_transport_wifi_aware; the puts follow the constructor order.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "is_captive_portal", isCaptivePortal)
        JsonFieldReader.put(this, "is_cbs_reachable", isCbsReachable)
        JsonFieldReader.put(this, "is_dun_emergency_reachable", isDunEmergencyReachable)
        // This key keeps a capital R in emergencyReachable, unlike every other key here, while the
        // field spells it with a lower-case r; readers must match the key exactly as written.
        JsonFieldReader.put(this, "is_eims_emergencyReachable", isEimsEmergencyreachable)
        JsonFieldReader.put(this, "is_running_foreground", isRunningForeground)
        JsonFieldReader.put(this, "is_fota_reachable", isFotaReachable)
        JsonFieldReader.put(this, "is_ia_reachable", isIaReachable)
        JsonFieldReader.put(this, "is_ims_reachable", isImsReachable)
        JsonFieldReader.put(this, "is_internet_reachable", isInternetReachable)
        JsonFieldReader.put(this, "is_mms_reachable", isMmsReachable)
        // The not_ flags are written as named, so is_not_metered carries isNotMetered unchanged;
        // nothing here inverts them.
        JsonFieldReader.put(this, "is_not_congested", isNotCongested)
        JsonFieldReader.put(this, "is_not_metered", isNotMetered)
        JsonFieldReader.put(this, "is_not_restricted", isNotRestricted)
        JsonFieldReader.put(this, "is_not_roaming", isNotRoaming)
        JsonFieldReader.put(this, "is_not_suspended", isNotSuspended)
        JsonFieldReader.put(this, "is_not_vpn", isNotVpn)
        JsonFieldReader.put(this, "is_rcs_reachable", isRcsReachable)
        JsonFieldReader.put(this, "is_supl_reachable", isSuplReachable)
        JsonFieldReader.put(this, "is_trusted", isTrusted)
        JsonFieldReader.put(this, "is_validated", isValidated)
        JsonFieldReader.put(this, "is_wifi_p2p_reachable", isWifiP2pReachable)
        JsonFieldReader.put(this, "is_xcap_reachable", isXcapReachable)
        JsonFieldReader.put(this, "is_transport_bluetooth", isTransportBluetooth)
        JsonFieldReader.put(this, "is_transport_cellular", isTransportCellular)
        JsonFieldReader.put(this, "is_transport_ethernet", isTransportEthernet)
        JsonFieldReader.put(this, "is_transport_lowpan", isTransportLowpan)
        JsonFieldReader.put(this, "is_transport_vpn", isTransportVpn)
        JsonFieldReader.put(this, "is_transport_wifi", isTransportWifi)
        JsonFieldReader.put(this, "is_transport_wifi_aware", isTransportWifiAware)
        // The bandwidths are Ints written without conversion, e.g. 1500 stays 1500 under
        // upstream_bandwidth_kbps.
        JsonFieldReader.put(this, "upstream_bandwidth_kbps", upstreamBandwidthKbps)
        JsonFieldReader.put(this, "downstream_bandwidth_kbps", downstreamBandwidthKbps)
        JsonFieldReader.put(this, "is_network_enterprise", isNetworkEnterprise)
        JsonFieldReader.put(this, "is_connected_to_head_unit", isConnectedToHeadUnit)
        // capabilities is one String, passed as given and not split into the flags above.
        JsonFieldReader.put(this, "capabilities", capabilities)
    }.toString()
}
