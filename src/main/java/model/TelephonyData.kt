/*
 * Holds one snapshot of the phone's telephony state and turns it into the JSON text stored for
 * this section. Only the first four values are non-null, so any later reading that was unavailable
 * can still be carried. toJsonString builds a fresh JSONObject on each call, so the object keeps
 * no state beyond its constructor values.
 */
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
    /**
     * Each property goes to JsonFieldReader.put in declaration order under its snake_case key.
     * These keys are the stored format, so renaming one changes what readers of earlier reports
     * find. How a null is written is left to JsonFieldReader.put.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "call_state", callState)
        JsonFieldReader.put(this, "data_activity", dataActivity)
        JsonFieldReader.put(this, "data_state", dataState)
        JsonFieldReader.put(this, "is_network_roaming", isNetworkRoaming)
        JsonFieldReader.put(this, "network_operator", networkOperator)
        JsonFieldReader.put(this, "sim_operator", simOperator)
        JsonFieldReader.put(this, "network_operator_name", networkOperatorName)
        JsonFieldReader.put(this, "sim_operator_name", simOperatorName)
        JsonFieldReader.put(this, "network_type", networkType)
        JsonFieldReader.put(this, "voice_network_type", voiceNetworkType)
        JsonFieldReader.put(this, "active_modem_count", activeModemCount)
        JsonFieldReader.put(this, "supported_modem_count", supportedModemCount)
        JsonFieldReader.put(this, "is_data_capable", isDataCapable)
        JsonFieldReader.put(this, "is_data_connection_allowed", isDataConnectionAllowed)
        // Disabled reasons, equivalent home PLMNs and DNS servers are kept and written as single
        // strings, not as JSON arrays.
        JsonFieldReader.put(this, "data_disabled_reasons", dataDisabledReasons)
        JsonFieldReader.put(this, "capability_slicing_supported", capabilitySlicingSupported)
        JsonFieldReader.put(this, "equivalent_home_plmns", equivalentHomePlmns)
        JsonFieldReader.put(this, "is_active_network_metered", isActiveNetworkMetered)
        JsonFieldReader.put(this, "restrict_background_status", restrictBackgroundStatus)
        JsonFieldReader.put(this, "sim_state", simState)
        JsonFieldReader.put(this, "sim_group_id_level1", simGroupIdLevel1)
        JsonFieldReader.put(this, "access_point_name", accessPointName)
        JsonFieldReader.put(this, "dns_servers", dnsServers)
        JsonFieldReader.put(this, "premium_capability_available_for_purchase", premiumCapabilityAvailableForPurchase)
        JsonFieldReader.put(this, "is_data_enabled", isDataEnabled)
    }.toString()
}
