package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's CellInfoWcdma section, stored as JSON text under its own key. */
data class CellInfoWcdma(
    val wcdmaCid: Int?,
    val wcdmaLac: Int?,
    val wcdmaMcc: Int?,
    val wcdmaMnc: Int?,
    val wcdmaPsc: Int?,
    val wcdmaUarfcn: Int?,
    val csWcdmaAsu: Int?,
    val csWcdmaDbm: Int?,
    val csWcdmaLevel: Int?,
) {
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.putIfNotNull(this, "wcdma_cid", wcdmaCid)
        JsonFieldReader.putIfNotNull(this, "wcdma_lac", wcdmaLac)
        JsonFieldReader.putIfNotNull(this, "wcdma_mcc", wcdmaMcc)
        JsonFieldReader.putIfNotNull(this, "wcdma_mnc", wcdmaMnc)
        JsonFieldReader.putIfNotNull(this, "wcdma_psc", wcdmaPsc)
        JsonFieldReader.putIfNotNull(this, "wcdma_uarfcn", wcdmaUarfcn)
        JsonFieldReader.putIfNotNull(this, "cs_wcdma_asu", csWcdmaAsu)
        JsonFieldReader.putIfNotNull(this, "cs_wcdma_dbm", csWcdmaDbm)
        JsonFieldReader.putIfNotNull(this, "cs_wcdma_level", csWcdmaLevel)
    }.toString()
}
