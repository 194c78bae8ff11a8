/*
 * Holds one WCDMA cell reading, six identity fields plus three signal fields, and turns it into
 * JSON object text with toJsonString.
 */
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
    /**
     * The first six keys use the wcdma prefix and the signal keys the cs_wcdma prefix, each
     * matching its field name, e.g. csWcdmaDbm under cs_wcdma_dbm.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "wcdma_cid", wcdmaCid)
        JsonFieldReader.put(this, "wcdma_lac", wcdmaLac)
        JsonFieldReader.put(this, "wcdma_mcc", wcdmaMcc)
        JsonFieldReader.put(this, "wcdma_mnc", wcdmaMnc)
        JsonFieldReader.put(this, "wcdma_psc", wcdmaPsc)
        JsonFieldReader.put(this, "wcdma_uarfcn", wcdmaUarfcn)
        JsonFieldReader.put(this, "cs_wcdma_asu", csWcdmaAsu)
        JsonFieldReader.put(this, "cs_wcdma_dbm", csWcdmaDbm)
        JsonFieldReader.put(this, "cs_wcdma_level", csWcdmaLevel)
    }.toString()
}
