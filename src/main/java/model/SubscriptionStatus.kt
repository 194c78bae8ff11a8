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
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.putIfNotNull(this, "active_count", activeCount)
        JsonFieldReader.putIfNotNull(this, "carrier_name", carrierName)
        JsonFieldReader.putIfNotNull(this, "data_roaming", dataRoaming)
        JsonFieldReader.putIfNotNull(this, "display_name", displayName)
        JsonFieldReader.putIfNotNull(this, "subscription_id", subscriptionId)
        JsonFieldReader.putIfNotNull(this, "is_data_sim", isDataSim)
        JsonFieldReader.putIfNotNull(this, "is_default_sim", isDefaultSim)
        JsonFieldReader.putIfNotNull(this, "is_sms_sim", isSmsSim)
        JsonFieldReader.putIfNotNull(this, "is_voice_sim", isVoiceSim)
        JsonFieldReader.putIfNotNull(this, "mccmnc_list", mccmncList)
        JsonFieldReader.putIfNotNull(this, "network_id", networkId)
        JsonFieldReader.putIfNotNull(this, "slot_index", slotIndex)
        JsonFieldReader.putIfNotNull(this, "card_id", cardId)
        JsonFieldReader.putIfNotNull(this, "is_embedded", isEmbedded)
        JsonFieldReader.putIfNotNull(this, "active_data_id", activeDataId)
    }.toString()
}
