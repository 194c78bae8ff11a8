/*
 * Implements SdkPreferences over SharedPreferences, with one key per value. Lists are joined with
 * commas on write and split on read. Every setter uses apply, so a read sees the new value at once
 * while the disk write happens later.
 */
package app.preferences

import android.content.SharedPreferences

/** SdkPreferences in shared preferences; lists are stored comma-separated, null when absent. */
class SdkInSdkPreferencesRepository(private val preferences: SharedPreferences) : SdkPreferences {

    override fun getSdkPriorityList(): List<String>? = getList("sdk_priority_list")

    override fun getSdkIdsInApp(): MutableList<String>? = getList("sdk_ids_in_app")

    override fun setSdkIdsInApp(sdkIds: MutableList<String>) {
        preferences.edit().putString("sdk_ids_in_app", sdkIds.joinToString(",")).apply()
    }

    override fun getCurrentSdkId(): String? = preferences.getString("current_sdk_id", null)

    override fun setCurrentSdkId(sdkId: String?) {
        // A null sdkId removes the key, so getCurrentSdkId returns null again.
        preferences.edit().putString("current_sdk_id", sdkId).apply()
    }

    /**
     * Gives 0 when no selection time has been stored.
     */
    override fun getSdkSelectionTime(): Long = preferences.getLong("sdk_selection_time", 0L)

    override fun setSdkSelectionTime(time: Long) {
        preferences.edit().putLong("sdk_selection_time", time).apply()
    }

    override fun setFallbackSdkId(sdkId: String?) {
        preferences.edit().putString("fallback_sdk_id", sdkId).apply()
    }

    /** Keeps the back-end config's SDK-in-SDK setting. */
    fun saveConfig(value: String) {
        preferences.edit().putString("sdk_in_sdk_config", value).apply()
    }

    /**
     * An absent key gives null. A stored empty list reads back as an empty list, because "" splits
     * to [""] and the filter drops it. IDs must not contain commas, or they come back split in
     * two.
     */
    private fun getList(key: String): MutableList<String>? =
        preferences.getString(key, null)?.split(',')?.filter { it.isNotEmpty() }?.toMutableList()
}
