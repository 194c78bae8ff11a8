/*
 * Holds one GSM cell reading, its identity and signal values all nullable, and turns it into JSON
 * object text through toJsonString.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's CellInfoGsm section, stored as JSON text under its own key. */
data class CellInfoGsm(
    val gsmCid: Int?,
    val gsmLac: Int?,
    val gsmMcc: Int?,
    val gsmMnc: Int?,
    val gsmArfcn: Int?,
    val gsmBsic: Int?,
    val gsmAsu: Int?,
    val gsmDbm: Int?,
    val gsmLevel: Int?,
) {
    /**
     * Each field goes under its snake_case name, e.g. gsmArfcn under gsm_arfcn; the nine puts
     * follow the constructor order.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "gsm_cid", gsmCid)
        JsonFieldReader.put(this, "gsm_lac", gsmLac)
        JsonFieldReader.put(this, "gsm_mcc", gsmMcc)
        JsonFieldReader.put(this, "gsm_mnc", gsmMnc)
        JsonFieldReader.put(this, "gsm_arfcn", gsmArfcn)
        JsonFieldReader.put(this, "gsm_bsic", gsmBsic)
        JsonFieldReader.put(this, "gsm_asu", gsmAsu)
        JsonFieldReader.put(this, "gsm_dbm", gsmDbm)
        JsonFieldReader.put(this, "gsm_level", gsmLevel)
    }.toString()
}
