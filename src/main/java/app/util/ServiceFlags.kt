/*
 * instance.supplier.get().uploadStatsValue() always gives false; Supplier and Flags hold no state,
 * so every call returns the same result.
 */
package app.util

/** Stand-in for the Play services measurement flag holder merged into UploadStatsMapper: its flag is off. */
class ServiceFlags {
    val supplier = Supplier()

    class Supplier {
        fun get(): Flags = Flags
    }

    object Flags {
        fun uploadStatsValue(): Any? = false
    }

    companion object {
        @JvmField
        val instance = ServiceFlags()
    }
}
