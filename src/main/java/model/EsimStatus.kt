/*
 * Holds whether an eSIM is enabled, its OS version and the default eUICC card id, and turns them
 * into JSON object text.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's EsimStatus section, stored as JSON text under its own key. */
data class EsimStatus(
    val esimIsEnabled: Boolean?,
    val esimOsVersion: String?,
    val esimCardIdForDefaultEuicc: Int?,
) {
    /**
     * One object mixes types: a Boolean, a String and an Int, each under its snake_case name.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "esim_is_enabled", esimIsEnabled)
        JsonFieldReader.put(this, "esim_os_version", esimOsVersion)
        JsonFieldReader.put(this, "esim_card_id_for_default_euicc", esimCardIdForDefaultEuicc)
    }.toString()
}
