/*
 * Holds one reading of the Wi-Fi connection and the radio around it, and turns it into the JSON
 * text stored for this section. Every value is nullable, so any reading that was unavailable can
 * be left empty. toJsonString is its only behavior and keeps nothing between calls.
 */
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
    /**
     * Each value goes to JsonFieldReader.put in declaration order under a fixed key. The keys are
     * the stored format, so changing one changes what readers of earlier reports find.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "bssid", bssid)
        JsonFieldReader.put(this, "frequency", frequency)
        JsonFieldReader.put(this, "ssid", ssid)
        JsonFieldReader.put(this, "is_hidden_ssid", isHiddenSsid)
        JsonFieldReader.put(this, "link_psd", linkPsd)
        JsonFieldReader.put(this, "rssi", rssi)
        JsonFieldReader.put(this, "ip", ip)
        JsonFieldReader.put(this, "supplicant_state", supplicantState)
        JsonFieldReader.put(this, "capabilities", capabilities)
        // The centre-frequency keys put an underscore before the digit (center_fq_0), which a
        // plain snake_case of the property name would not; keep them as written.
        JsonFieldReader.put(this, "center_fq_0", centerFq0)
        JsonFieldReader.put(this, "center_fq_1", centerFq1)
        JsonFieldReader.put(this, "channel_width", channelWidth)
        // frequency and freq are separate properties and land under separate keys; neither fills
        // in for the other.
        JsonFieldReader.put(this, "freq", freq)
        JsonFieldReader.put(this, "is_80211mc_responder", is80211mcResponder)
        JsonFieldReader.put(this, "is_passpoint", isPasspoint)
        JsonFieldReader.put(this, "level", level)
        JsonFieldReader.put(this, "operator_name", operatorName)
        JsonFieldReader.put(this, "venue_name", venueName)
        // scan_age, the two durations and the last-BSSID timestamp are Long values; every other
        // number here is an Int.
        JsonFieldReader.put(this, "scan_age", scanAge)
        JsonFieldReader.put(this, "wifi_on", wifiOn)
        JsonFieldReader.put(this, "wifi_standard", wifiStandard)
        JsonFieldReader.put(this, "subscription_id", subscriptionId)
        JsonFieldReader.put(this, "wifi_tx_link_speed_mbps", wifiTxLinkSpeedMbps)
        JsonFieldReader.put(this, "wifi_rx_link_speed_mbps", wifiRxLinkSpeedMbps)
        JsonFieldReader.put(this, "wifi_provisioner_carrier_name", wifiProvisionerCarrierName)
        JsonFieldReader.put(this, "wifi_current_security_type", wifiCurrentSecurityType)
        JsonFieldReader.put(this, "wifi_info_string", wifiInfoString)
        JsonFieldReader.put(this, "wifi_obtaining_ip_address_duration", wifiObtainingIpAddressDuration)
        JsonFieldReader.put(this, "wifi_authenticating_duration", wifiAuthenticatingDuration)
        JsonFieldReader.put(this, "wifi_last_bssid", wifiLastBssid)
        JsonFieldReader.put(this, "wifi_last_bssid_timestamp", wifiLastBssidTimestamp)
    }.toString()
}
