/*
 * Lookups keyed by subscription id about operator codes, roaming, SIM slot, default roles, carrier
 * and display names, and embedded status. Most return nullable values, so callers must handle a
 * missing answer. The default voice, data and SMS checks always give a boolean.
 */
package source

/** The SIM subscription questions the SDK asks. */
interface SubscriptionSource {
    fun getMccMnc(subId: Int): String?
    fun getDataRoaming(subId: Int): Int?
    fun getValidMccMnc(subId: Int): String?
    fun getSimSlotIndex(subId: Int): Int?
    fun isDefaultVoiceSubscription(subId: Int): Boolean
    fun isDefaultDataSubscription(subId: Int): Boolean
    fun isDefaultSmsSubscription(subId: Int): Boolean
    fun getActiveSubscriptionCount(): Int?
    fun getSubscriptionId(subId: Int): Int?
    fun getMccMncJson(): String
    fun getActiveSubscriptionIds(): List<Int>
    fun getSubscriptionSlot(subscriptionId: Int): Int?
    fun isPrimarySubscription(sub: Int): Boolean
    fun getCarrierName(subId: Int): String?
    fun getDisplayName(subId: Int): String?
    fun getDefaultSubscriptionId(): Int?
    fun isEmbeddedSubscription(subId: Int): Boolean?
}
