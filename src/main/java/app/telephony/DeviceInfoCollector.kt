/*
 * Builds a new DeviceInfo on each call from the device id provider, Build fields and the app's
 * package info.
 */
package app.telephony

import android.content.Context
import android.os.Build
import app.triggers.DeviceIdProvider
import util.getVersionCode

/** What the diagnostics report tells of the device and the app: the SDK's device id stands as the resettable id. */
class DeviceInfoCollector(private val context: Context, private val deviceIdProvider: DeviceIdProvider) {
    /**
     * The chipset is Build.SOC_MODEL from API 31 and Build.HARDWARE before it; a null versionName
     * becomes an empty string.
     */
    fun collectDeviceInfo() = DeviceInfo(
        deviceIdProvider.getDeviceId(), Build.MANUFACTURER, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Build.SOC_MODEL else Build.HARDWARE,
        context.packageName, context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "", context.getVersionCode()
    )

    class DeviceInfo(
        val resettableId: String, val manufacturer: String, val chipset: String,
        val packageName: String, val applicationVersion: String, val applicationBuild: Long
    )
}
