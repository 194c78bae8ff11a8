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
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.putIfNotNull(this, "gsm_cid", gsmCid)
        JsonFieldReader.putIfNotNull(this, "gsm_lac", gsmLac)
        JsonFieldReader.putIfNotNull(this, "gsm_mcc", gsmMcc)
        JsonFieldReader.putIfNotNull(this, "gsm_mnc", gsmMnc)
        JsonFieldReader.putIfNotNull(this, "gsm_arfcn", gsmArfcn)
        JsonFieldReader.putIfNotNull(this, "gsm_bsic", gsmBsic)
        JsonFieldReader.putIfNotNull(this, "gsm_asu", gsmAsu)
        JsonFieldReader.putIfNotNull(this, "gsm_dbm", gsmDbm)
        JsonFieldReader.putIfNotNull(this, "gsm_level", gsmLevel)
    }.toString()
}
