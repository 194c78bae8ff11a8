/*
 * Holds the phone's service state: manual selection, operator names and codes, roaming, the state
 * value, carrier aggregation and several raw strings, and turns it into JSON object text. isManual
 * and isRoaming are non-null Booleans, so those two always carry a value, while the rest may be
 * null.
 */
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
    /**
     * service_state_content, cell_bandwidths and network_registration_info are each passed as a
     * single String, not as nested objects.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "is_manual", isManual)
        JsonFieldReader.put(this, "operator_alpha_long", operatorAlphaLong)
        JsonFieldReader.put(this, "operator_numeric", operatorNumeric)
        JsonFieldReader.put(this, "is_roaming", isRoaming)
        JsonFieldReader.put(this, "state", state)
        JsonFieldReader.put(this, "is_using_carrier_aggregation", isUsingCarrierAggregation)
        JsonFieldReader.put(this, "service_state_content", serviceStateContent)
        JsonFieldReader.put(this, "cell_bandwidths", cellBandwidths)
        JsonFieldReader.put(this, "service_state_update_time", serviceStateUpdateTime)
        JsonFieldReader.put(this, "network_registration_info", networkRegistrationInfo)
    }.toString()
}
