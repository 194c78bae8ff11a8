/*
 * Adds up a per-path storage figure, passed in as a function such as free or total space, over the
 * data directory, non-emulated external storage and extra mounts.
 */
package app.storage

import android.os.Environment
import app.json.JsonFieldReader
import permissions.PermissionChecker
import app.telephony.DeviceSdk
import java.io.File

class StorageInfo(
    val deviceSdk: DeviceSdk,
    val permissionChecker: PermissionChecker,
    val memoryRounding: JsonFieldReader
) {
    // Sums the given per-path size over internal, external and extra mounted storage; null when nothing was counted.
    fun sumStorageBytes(storageFunction: (String) -> Long): Long? {
        var total = 0L
        try {
            val internalStorage = Environment.getDataDirectory().toString()
            total += storageFunction(internalStorage)
            // Without storage permission, only the data directory is counted.
            if (permissionChecker.hasStoragePermission()) {
                val mountPoints = mutableSetOf<String>()
                val mountFile = File("/proc/mounts")
                val externalStoragePath = Environment.getExternalStorageDirectory().absolutePath
                try {
                    if (mountFile.exists()) {
                        // Each /proc/mounts line goes to MountLineParser, which fills mountPoints;
                        // a failure while reading is ignored so the external and found sizes are
                        // still added.
                        mountFile.forEachLine(action = MountLineParser(externalStoragePath, mountPoints))
                    }
                } catch (e: Exception) {
                }
                // Emulated external storage is skipped, judged by
                // Environment.isExternalStorageEmulated from API 21 and by "emulated" in the path
                // before that.
                val externalStorageSize = if (deviceSdk.isAtLeastApi21()) {
                    if (!Environment.isExternalStorageEmulated()) {
                        storageFunction(Environment.getExternalStorageDirectory().absolutePath)
                    } else {
                        0L
                    }
                } else if (!Environment.getExternalStorageDirectory().absolutePath.contains(
                        "emulated"
                    )) {
                    storageFunction(Environment.getExternalStorageDirectory().absolutePath)
                } else {
                    0L
                }
                total += externalStorageSize
                for (mountPoint in mountPoints) {
                    total += storageFunction(mountPoint)
                }
            }
        } catch (e: Exception) {
        }
        // An exception keeps whatever was summed so far; a total of 0, from empty storage or an
        // early failure, becomes null.
        return if (total == 0L) null else total
    }
}
