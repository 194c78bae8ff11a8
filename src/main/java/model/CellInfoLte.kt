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
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.putIfNotNull(this, "lte_ci", lteCi)
        JsonFieldReader.putIfNotNull(this, "lte_pci", ltePci)
        JsonFieldReader.putIfNotNull(this, "lte_tac", lteTac)
        JsonFieldReader.putIfNotNull(this, "lte_mnc", lteMnc)
        JsonFieldReader.putIfNotNull(this, "lte_mcc", lteMcc)
        JsonFieldReader.putIfNotNull(this, "lte_earfcn", lteEarfcn)
        JsonFieldReader.putIfNotNull(this, "lte_asu", lteAsu)
        JsonFieldReader.putIfNotNull(this, "lte_dbm", lteDbm)
        JsonFieldReader.putIfNotNull(this, "lte_level", lteLevel)
        JsonFieldReader.putIfNotNull(this, "lte_rsrq", lteRsrq)
        JsonFieldReader.putIfNotNull(this, "lte_rssnr", lteRssnr)
        JsonFieldReader.putIfNotNull(this, "lte_timing_advance", lteTimingAdvance)
        JsonFieldReader.putIfNotNull(this, "lte_cell_info_connection_status", lteCellInfoConnectionStatus)
    }.toString()
}
