/*
 * Holds the app's and device's power and process state, namely foreground process, idle,
 * power-save, app inactive, standby bucket and battery-optimization exemption, and turns it into
 * JSON object text.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's SystemStatus section, stored as JSON text under its own key. */
data class SystemStatus(
    val foregroundAppProcess: Boolean?,
    val isDeviceIdle: Boolean?,
    val isPowerSaveMode: Boolean?,
    val isAppInactive: Boolean?,
    val appStandbyBucket: Int?,
    val isIgnoringBatteryOptimizations: Boolean?,
) {
    /**
     * appStandbyBucket is the only Int here and is passed as the number stored; the other five are
     * Booleans.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "foreground_app_process", foregroundAppProcess)
        JsonFieldReader.put(this, "is_device_idle", isDeviceIdle)
        JsonFieldReader.put(this, "is_power_save_mode", isPowerSaveMode)
        JsonFieldReader.put(this, "is_app_inactive", isAppInactive)
        JsonFieldReader.put(this, "app_standby_bucket", appStandbyBucket)
        JsonFieldReader.put(this, "is_ignoring_battery_optimizations", isIgnoringBatteryOptimizations)
    }.toString()
}
