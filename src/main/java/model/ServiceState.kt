package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's ServiceState section, stored as JSON text under its own key. */
data class ServiceState(
    val isManual: Boolean,
    val operatorAlphaLong: String?,
    val operatorNumeric: String?,
    val isRoaming: Boolean,
    val state: Int?,
    val isUsingCarrierAggregation: Boolean?,
    val serviceStateContent: String?,
    val cellBandwidths: String?,
    val serviceStateUpdateTime: Long?,
    val networkRegistrationInfo: String?,
) {
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.putIfNotNull(this, "is_manual", isManual)
        JsonFieldReader.putIfNotNull(this, "operator_alpha_long", operatorAlphaLong)
        JsonFieldReader.putIfNotNull(this, "operator_numeric", operatorNumeric)
        JsonFieldReader.putIfNotNull(this, "is_roaming", isRoaming)
        JsonFieldReader.putIfNotNull(this, "state", state)
        JsonFieldReader.putIfNotNull(this, "is_using_carrier_aggregation", isUsingCarrierAggregation)
        JsonFieldReader.putIfNotNull(this, "service_state_content", serviceStateContent)
        JsonFieldReader.putIfNotNull(this, "cell_bandwidths", cellBandwidths)
        JsonFieldReader.putIfNotNull(this, "service_state_update_time", serviceStateUpdateTime)
        JsonFieldReader.putIfNotNull(this, "network_registration_info", networkRegistrationInfo)
    }.toString()
}
