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
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.putIfNotNull(this, "cdma_bsid", cdmaBsid)
        JsonFieldReader.putIfNotNull(this, "cdma_sys_id", cdmaSysId)
        JsonFieldReader.putIfNotNull(this, "cdma_net_id", cdmaNetId)
        JsonFieldReader.putIfNotNull(this, "cdma_lat", cdmaLat)
        JsonFieldReader.putIfNotNull(this, "cdma_lng", cdmaLng)
        JsonFieldReader.putIfNotNull(this, "cdma_asu", cdmaAsu)
        JsonFieldReader.putIfNotNull(this, "cdma_dbm", cdmaDbm)
        JsonFieldReader.putIfNotNull(this, "cdma_ecio", cdmaEcio)
        JsonFieldReader.putIfNotNull(this, "cdma_level", cdmaLevel)
        JsonFieldReader.putIfNotNull(this, "cdma_evdo_dbm", cdmaEvdoDbm)
        JsonFieldReader.putIfNotNull(this, "cdma_evdo_ecio", cdmaEvdoEcio)
        JsonFieldReader.putIfNotNull(this, "cdma_evdo_level", cdmaEvdoLevel)
        JsonFieldReader.putIfNotNull(this, "cdma_evdo_snr", cdmaEvdoSnr)
    }.toString()
}
