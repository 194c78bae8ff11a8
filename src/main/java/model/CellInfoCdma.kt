/*
 * Holds one CDMA cell reading, covering the base-station identity, location and signal values for
 * both CDMA and EVDO, and turns it into JSON object text. toJsonString writes every field through
 * JsonFieldReader.put into a new JSONObject and returns its string.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's CellInfoCdma section, stored as JSON text under its own key. */
data class CellInfoCdma(
    val cdmaBsid: Int?,
    val cdmaSysId: Int?,
    val cdmaNetId: Int?,
    val cdmaLat: Int?,
    val cdmaLng: Int?,
    val cdmaAsu: Int?,
    val cdmaDbm: Int?,
    val cdmaEcio: Int?,
    val cdmaLevel: Int?,
    val cdmaEvdoDbm: Int?,
    val cdmaEvdoEcio: Int?,
    val cdmaEvdoLevel: Int?,
    val cdmaEvdoSnr: Int?,
) {
    /**
     * Keys are the field names in snake_case with the cdma prefix kept, e.g. cdmaEvdoSnr under
     * cdma_evdo_snr; every field is passed to put on each call, null or not.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "cdma_bsid", cdmaBsid)
        JsonFieldReader.put(this, "cdma_sys_id", cdmaSysId)
        JsonFieldReader.put(this, "cdma_net_id", cdmaNetId)
        JsonFieldReader.put(this, "cdma_lat", cdmaLat)
        JsonFieldReader.put(this, "cdma_lng", cdmaLng)
        JsonFieldReader.put(this, "cdma_asu", cdmaAsu)
        JsonFieldReader.put(this, "cdma_dbm", cdmaDbm)
        JsonFieldReader.put(this, "cdma_ecio", cdmaEcio)
        JsonFieldReader.put(this, "cdma_level", cdmaLevel)
        JsonFieldReader.put(this, "cdma_evdo_dbm", cdmaEvdoDbm)
        JsonFieldReader.put(this, "cdma_evdo_ecio", cdmaEvdoEcio)
        JsonFieldReader.put(this, "cdma_evdo_level", cdmaEvdoLevel)
        JsonFieldReader.put(this, "cdma_evdo_snr", cdmaEvdoSnr)
    }.toString()
}
