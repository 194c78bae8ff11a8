package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's TelephonyData section, stored as JSON text under its own key. */
data class TelephonyData(
    val callState: Int,
    val dataActivity: Int,
    val dataState: Int,
    val isNetworkRoaming: Boolean,
    val networkOperator: String?,
    val simOperator: String?,
    val networkOperatorName: String?,
    val simOperatorName: String?,
    val networkType: Int?,
    val voiceNetworkType: Int?,
    val activeModemCount: Int?,
    val supportedModemCount: Int?,
    val isDataCapable: Boolean?,
    val isDataConnectionAllowed: Boolean?,
    val dataDisabledReasons: String?,
    val capabilitySlicingSupported: Boolean?,
    val equivalentHomePlmns: String?,
    val isActiveNetworkMetered: Boolean?,
    val restrictBackgroundStatus: Int?,
    val simState: Int?,
    val simGroupIdLevel1: String?,
    val accessPointName: String?,
    val dnsServers: String?,
    val premiumCapabilityAvailableForPurchase: String?,
    val isDataEnabled: Boolean?,
) {
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.putIfNotNull(this, "call_state", callState)
        JsonFieldReader.putIfNotNull(this, "data_activity", dataActivity)
        JsonFieldReader.putIfNotNull(this, "data_state", dataState)
        JsonFieldReader.putIfNotNull(this, "is_network_roaming", isNetworkRoaming)
        JsonFieldReader.putIfNotNull(this, "network_operator", networkOperator)
        JsonFieldReader.putIfNotNull(this, "sim_operator", simOperator)
        JsonFieldReader.putIfNotNull(this, "network_operator_name", networkOperatorName)
        JsonFieldReader.putIfNotNull(this, "sim_operator_name", simOperatorName)
        JsonFieldReader.putIfNotNull(this, "network_type", networkType)
        JsonFieldReader.putIfNotNull(this, "voice_network_type", voiceNetworkType)
        JsonFieldReader.putIfNotNull(this, "active_modem_count", activeModemCount)
        JsonFieldReader.putIfNotNull(this, "supported_modem_count", supportedModemCount)
        JsonFieldReader.putIfNotNull(this, "is_data_capable", isDataCapable)
        JsonFieldReader.putIfNotNull(this, "is_data_connection_allowed", isDataConnectionAllowed)
        JsonFieldReader.putIfNotNull(this, "data_disabled_reasons", dataDisabledReasons)
        JsonFieldReader.putIfNotNull(this, "capability_slicing_supported", capabilitySlicingSupported)
        JsonFieldReader.putIfNotNull(this, "equivalent_home_plmns", equivalentHomePlmns)
        JsonFieldReader.putIfNotNull(this, "is_active_network_metered", isActiveNetworkMetered)
        JsonFieldReader.putIfNotNull(this, "restrict_background_status", restrictBackgroundStatus)
        JsonFieldReader.putIfNotNull(this, "sim_state", simState)
        JsonFieldReader.putIfNotNull(this, "sim_group_id_level1", simGroupIdLevel1)
        JsonFieldReader.putIfNotNull(this, "access_point_name", accessPointName)
        JsonFieldReader.putIfNotNull(this, "dns_servers", dnsServers)
        JsonFieldReader.putIfNotNull(this, "premium_capability_available_for_purchase", premiumCapabilityAvailableForPurchase)
        JsonFieldReader.putIfNotNull(this, "is_data_enabled", isDataEnabled)
    }.toString()
}
