package app.settings

import android.app.usage.UsageStatsManager
import android.os.Build

/** The device's state for the app: its standby bucket. */
class LocationSettings(private val usageStatsManager: UsageStatsManager?) {
    /** The app's UsageStatsManager standby bucket; ACTIVE (10) before API 28. */
    fun appStandbyBucket(): Int =
        if (Build.VERSION.SDK_INT >= 28 && usageStatsManager != null) usageStatsManager.appStandbyBucket else 10
}
