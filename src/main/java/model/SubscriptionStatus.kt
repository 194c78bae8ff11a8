/*
 * Holds one subscription's status: the active count, carrier and display names, ids, slot and
 * card, the roles the SIM plays for data, voice, SMS and default, and whether it is embedded.
 * toJsonString writes all fifteen fields into a new JSONObject through JsonFieldReader.put and
 * returns its text.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's SubscriptionStatus section, stored as JSON text under its own key. */
data class SubscriptionStatus(
    val activeCount: Int?,
    val carrierName: String?,
    val dataRoaming: Int?,
    val displayName: String?,
    val subscriptionId: Int?,
    val isDataSim: Boolean?,
    val isDefaultSim: Boolean?,
    val isSmsSim: Boolean?,
    val isVoiceSim: Boolean?,
    val mccmncList: String?,
    val networkId: String?,
    val slotIndex: Int?,
    val cardId: Int?,
    val isEmbedded: Boolean?,
    val activeDataId: Int?,
) {
    /**
     * mccmncList is passed as one String under mccmnc_list, with no underscore inside mccmnc,
     * matching the field name.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "active_count", activeCount)
        JsonFieldReader.put(this, "carrier_name", carrierName)
        JsonFieldReader.put(this, "data_roaming", dataRoaming)
        JsonFieldReader.put(this, "display_name", displayName)
        JsonFieldReader.put(this, "subscription_id", subscriptionId)
        JsonFieldReader.put(this, "is_data_sim", isDataSim)
        JsonFieldReader.put(this, "is_default_sim", isDefaultSim)
        JsonFieldReader.put(this, "is_sms_sim", isSmsSim)
        JsonFieldReader.put(this, "is_voice_sim", isVoiceSim)
        JsonFieldReader.put(this, "mccmnc_list", mccmncList)
        JsonFieldReader.put(this, "network_id", networkId)
        JsonFieldReader.put(this, "slot_index", slotIndex)
        JsonFieldReader.put(this, "card_id", cardId)
        JsonFieldReader.put(this, "is_embedded", isEmbedded)
        JsonFieldReader.put(this, "active_data_id", activeDataId)
    }.toString()
}
