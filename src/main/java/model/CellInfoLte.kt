/*
 * Holds one LTE cell reading: cell identity, carrier codes, channel number, signal values, timing
 * advance and connection status, all nullable. toJsonString passes each to JsonFieldReader.put in
 * a new JSONObject and returns the object's text.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's CellInfoLte section, stored as JSON text under its own key. */
data class CellInfoLte(
    val lteCi: Int?,
    val ltePci: Int?,
    val lteTac: Int?,
    val lteMnc: Int?,
    val lteMcc: Int?,
    val lteEarfcn: Int?,
    val lteAsu: Int?,
    val lteDbm: Int?,
    val lteLevel: Int?,
    val lteRsrq: Int?,
    val lteRssnr: Int?,
    val lteTimingAdvance: Int?,
    val lteCellInfoConnectionStatus: Int?,
) {
    /**
     * Keys mirror the field names in snake_case, e.g. lteTimingAdvance becomes lte_timing_advance
     * and lteCellInfoConnectionStatus becomes lte_cell_info_connection_status; a null value is
     * still handed to put.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "lte_ci", lteCi)
        JsonFieldReader.put(this, "lte_pci", ltePci)
        JsonFieldReader.put(this, "lte_tac", lteTac)
        JsonFieldReader.put(this, "lte_mnc", lteMnc)
        JsonFieldReader.put(this, "lte_mcc", lteMcc)
        JsonFieldReader.put(this, "lte_earfcn", lteEarfcn)
        JsonFieldReader.put(this, "lte_asu", lteAsu)
        JsonFieldReader.put(this, "lte_dbm", lteDbm)
        JsonFieldReader.put(this, "lte_level", lteLevel)
        JsonFieldReader.put(this, "lte_rsrq", lteRsrq)
        JsonFieldReader.put(this, "lte_rssnr", lteRssnr)
        JsonFieldReader.put(this, "lte_timing_advance", lteTimingAdvance)
        JsonFieldReader.put(this, "lte_cell_info_connection_status", lteCellInfoConnectionStatus)
    }.toString()
}
