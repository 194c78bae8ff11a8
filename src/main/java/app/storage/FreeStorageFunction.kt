/*
 * Returns the bytes available at a directory path as available blocks times block size, using the
 * long StatFs getters from API 18, or 0 for non-directories.
 */
package app.storage

import android.os.StatFs
import java.io.File

class FreeStorageFunction(private val storageInfo: StorageInfo) : (String) -> Long {
    override fun invoke(path: String): Long {
        val statFs = if (File(path).isDirectory) StatFs(path) else null
        return if (statFs == null) {
            0
        } else {
            if (storageInfo.deviceSdk.isAtLeastApi18()) {
                statFs.availableBlocksLong * statFs.blockSizeLong
            } else {
                statFs.availableBlocks.toLong() * statFs.blockSize
            }
        }
    }
}
