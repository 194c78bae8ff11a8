package app.storage

import android.os.StatFs
import java.io.File

class TotalStorageFunction(private val storageInfo: StorageInfo) : (String) -> Long {
    override fun invoke(path: String): Long {
        // Missing paths and non-directories count as 0 bytes.
        val statFs = if (File(path).isDirectory) StatFs(path) else null
        return if (statFs == null) {
            0
        } else {
            if (storageInfo.deviceSdk.isAtLeastApi18()) {
                statFs.blockCountLong * statFs.blockSizeLong
            } else {
                // Widened first: 1,000,000 blocks of 4096 bytes exceed Int range.
                statFs.blockCount.toLong() * statFs.blockSize
            }
        }
    }
}
