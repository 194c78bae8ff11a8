package app.util

/** Stand-in for the Play services measurement flag holder merged into UploadStatsMapper: its flag is off. */
class ServiceFlags {
    val supplier = Supplier()

    class Supplier {
        fun zza(): Flags = Flags
    }

    object Flags {
        fun zzd(): Any? = false
    }

    companion object {
        @JvmField
        val instance = ServiceFlags()
    }
}
