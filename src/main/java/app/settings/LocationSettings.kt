package app.settings

import android.app.usage.UsageStatsManager
import android.os.Build

/** The device's state for the app: its standby bucket. */
class LocationSettings(private val usageStatsManager: UsageStatsManager?) {
    /** The app's UsageStatsManager standby bucket; ACTIVE (10) before API 28. */
    fun appStandbyBucket(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && usageStatsManager != null) usageStatsManager.appStandbyBucket else UsageStatsManager.STANDBY_BUCKET_ACTIVE
}
