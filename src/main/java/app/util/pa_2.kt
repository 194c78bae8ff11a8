package app.util

/**
 * Stand-in for the Play services measurement flag holder merged into DeviceInfoMapper and
 * DownloadSpeedMapper: two numeric flags, both 0.
 */
class pa_2 {
    fun zza(): Flags = Flags(0L, 0L)

    class Flags(private val h: Long, private val q: Long) {
        fun H(): Long = h
        fun q(): Long = q
    }

    companion object {
        @JvmField
        val k = pa_2()
    }
}
