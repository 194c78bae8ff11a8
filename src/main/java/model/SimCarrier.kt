/*
 * Holds the SIM's carrier ids and names, its state, group id level 1 and access point name, all
 * nullable, and turns them into JSON object text.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's SimCarrier section, stored as JSON text under its own key. */
data class SimCarrier(
    val simCarrierId: Int?,
    val simCarrierName: String?,
    val simSpecificCarrierId: Int?,
    val simSpecificCarrierName: String?,
    val simState: Int?,
    val simGroupIdLevel1: String?,
    val accessPointName: String?,
) {
    /**
     * Each field goes under its snake_case name; simGroupIdLevel1 keeps its digit joined, giving
     * sim_group_id_level1.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "sim_carrier_id", simCarrierId)
        JsonFieldReader.put(this, "sim_carrier_name", simCarrierName)
        JsonFieldReader.put(this, "sim_specific_carrier_id", simSpecificCarrierId)
        JsonFieldReader.put(this, "sim_specific_carrier_name", simSpecificCarrierName)
        JsonFieldReader.put(this, "sim_state", simState)
        JsonFieldReader.put(this, "sim_group_id_level1", simGroupIdLevel1)
        JsonFieldReader.put(this, "access_point_name", accessPointName)
    }.toString()
}
