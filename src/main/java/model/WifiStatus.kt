package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's WifiStatus section, stored as JSON text under its own key. */
data class WifiStatus(
    val bssid: String?,
    val frequency: Int?,
    val ssid: String?,
    val isHiddenSsid: Boolean?,
    val linkPsd: Int?,
    val rssi: Int?,
    val ip: Int?,
    val supplicantState: String?,
    val capabilities: String?,
    val centerFq0: Int?,
    val centerFq1: Int?,
    val channelWidth: Int?,
    val freq: Int?,
    val is80211mcResponder: Boolean?,
    val isPasspoint: Boolean?,
    val level: Int?,
    val operatorName: String?,
    val venueName: String?,
    val scanAge: Long?,
    val wifiOn: Boolean?,
    val wifiStandard: Int?,
    val subscriptionId: Int?,
    val wifiTxLinkSpeedMbps: Int?,
    val wifiRxLinkSpeedMbps: Int?,
    val wifiProvisionerCarrierName: String?,
    val wifiCurrentSecurityType: Int?,
    val wifiInfoString: String?,
    val wifiObtainingIpAddressDuration: Long?,
    val wifiAuthenticatingDuration: Long?,
    val wifiLastBssid: String?,
    val wifiLastBssidTimestamp: Long?,
) {
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.putIfNotNull(this, "bssid", bssid)
        JsonFieldReader.putIfNotNull(this, "frequency", frequency)
        JsonFieldReader.putIfNotNull(this, "ssid", ssid)
        JsonFieldReader.putIfNotNull(this, "is_hidden_ssid", isHiddenSsid)
        JsonFieldReader.putIfNotNull(this, "link_psd", linkPsd)
        JsonFieldReader.putIfNotNull(this, "rssi", rssi)
        JsonFieldReader.putIfNotNull(this, "ip", ip)
        JsonFieldReader.putIfNotNull(this, "supplicant_state", supplicantState)
        JsonFieldReader.putIfNotNull(this, "capabilities", capabilities)
        JsonFieldReader.putIfNotNull(this, "center_fq_0", centerFq0)
        JsonFieldReader.putIfNotNull(this, "center_fq_1", centerFq1)
        JsonFieldReader.putIfNotNull(this, "channel_width", channelWidth)
        JsonFieldReader.putIfNotNull(this, "freq", freq)
        JsonFieldReader.putIfNotNull(this, "is_80211mc_responder", is80211mcResponder)
        JsonFieldReader.putIfNotNull(this, "is_passpoint", isPasspoint)
        JsonFieldReader.putIfNotNull(this, "level", level)
        JsonFieldReader.putIfNotNull(this, "operator_name", operatorName)
        JsonFieldReader.putIfNotNull(this, "venue_name", venueName)
        JsonFieldReader.putIfNotNull(this, "scan_age", scanAge)
        JsonFieldReader.putIfNotNull(this, "wifi_on", wifiOn)
        JsonFieldReader.putIfNotNull(this, "wifi_standard", wifiStandard)
        JsonFieldReader.putIfNotNull(this, "subscription_id", subscriptionId)
        JsonFieldReader.putIfNotNull(this, "wifi_tx_link_speed_mbps", wifiTxLinkSpeedMbps)
        JsonFieldReader.putIfNotNull(this, "wifi_rx_link_speed_mbps", wifiRxLinkSpeedMbps)
        JsonFieldReader.putIfNotNull(this, "wifi_provisioner_carrier_name", wifiProvisionerCarrierName)
        JsonFieldReader.putIfNotNull(this, "wifi_current_security_type", wifiCurrentSecurityType)
        JsonFieldReader.putIfNotNull(this, "wifi_info_string", wifiInfoString)
        JsonFieldReader.putIfNotNull(this, "wifi_obtaining_ip_address_duration", wifiObtainingIpAddressDuration)
        JsonFieldReader.putIfNotNull(this, "wifi_authenticating_duration", wifiAuthenticatingDuration)
        JsonFieldReader.putIfNotNull(this, "wifi_last_bssid", wifiLastBssid)
        JsonFieldReader.putIfNotNull(this, "wifi_last_bssid_timestamp", wifiLastBssidTimestamp)
    }.toString()
}
