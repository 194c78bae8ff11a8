/*
 * The serving cell's MCC, MNC, area code and cell id. toJson and parse use the same snake_case
 * keys, so a parsed object round-trips through toJson.
 */
package app.connection

import app.json.JsonFieldReader
import org.json.JSONException
import org.json.JSONObject

/** The serving cell of a cellular connection. */
data class CellTowerInfo(
    val mcc: String?,
    val mnc: String?,
    val areaCode: Int?,
    val cellId: Long?,
) {
    /**
     * Each field goes through JsonFieldReader.put under the same key that parse reads back.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        JsonFieldReader.put(this, "mcc", mcc)
        JsonFieldReader.put(this, "mnc", mnc)
        JsonFieldReader.put(this, "area_code", areaCode)
        JsonFieldReader.put(this, "cell_id", cellId)
    }

    companion object {
        /** Null for null or blank text, or text that is not a JSON object. */
        @JvmStatic
        fun parse(text: String?): CellTowerInfo? = if (text.isNullOrBlank()) null else try {
            val json = JSONObject(text)
            CellTowerInfo(
                JsonFieldReader.readString("mcc", json),
                JsonFieldReader.readString("mnc", json),
                JsonFieldReader.readInt("area_code", json),
                JsonFieldReader.readLong("cell_id", json),
            )
        } catch (e: JSONException) {
            null
        }
    }
}
