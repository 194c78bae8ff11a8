/*
 * Contract for the persisted SDK-selection state; a nullable getter returns null when nothing is
 * stored, and the selection time always has a value.
 */
package app.preferences

/** The stored state that decides which SDK runs in this app. */
interface SdkPreferences {
    fun getSdkPriorityList(): List<String>?
    fun getSdkIdsInApp(): MutableList<String>?
    fun setSdkIdsInApp(sdkIds: MutableList<String>)
    fun getCurrentSdkId(): String?
    fun setCurrentSdkId(sdkId: String?)
    fun getSdkSelectionTime(): Long
    fun setSdkSelectionTime(time: Long)
    fun setFallbackSdkId(sdkId: String?)
}
