/*
 * Each values() call builds a fresh Values pair with both numbers at 0L; the pair's fields are
 * private and read-only, so the numbers never change.
 */
package app.util

/**
 * Stand-in for the Play services measurement flag holder merged into DeviceInfoMapper and
 * DownloadSpeedMapper: two numeric flags, both 0.
 */
class NumericFlags {
    fun values(): Values = Values(0L, 0L)

    class Values(private val deviceInfo: Long, private val downloadSpeed: Long) {
        fun deviceInfoValue(): Long = deviceInfo
        fun downloadSpeedValue(): Long = downloadSpeed
    }

    companion object {
        @JvmField
        val instance = NumericFlags()
    }
}
