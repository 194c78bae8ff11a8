/*
 * Wraps one SharedPreferences file. Writes use apply(), so reads see them at once and they reach
 * disk later.
 */
package app.telephony

import android.content.SharedPreferences

/** The SDK's own key-value preferences. */
class KeyValueStore(val sharedPreferences: SharedPreferences) {
    fun getString(key: String, default: String?): String? = sharedPreferences.getString(key, default)

    fun putString(key: String, value: String) = sharedPreferences.edit().putString(key, value).apply()

    /**
     * A missing key reads as false.
     */
    fun getBoolean(key: String): Boolean = sharedPreferences.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()
}
