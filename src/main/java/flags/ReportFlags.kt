/*
 * One shared instance whose supplier always returns the same Values object. Both of its flag
 * methods return false on every call, typed Any?, so callers cast the result.
 */
package flags

import java.util.function.Supplier

/**
 * Stand-in for the Play services measurement flag holder merged into the public-IP and report
 * metadata mappers: a supplier of its flags, both off.
 */
class ReportFlags {
    @JvmField
    val supplier: Supplier<Values> = Supplier { Values }

    object Values {
        fun publicIpValue(): Any? = false
        fun reportMetadataValue(): Any? = false
    }

    companion object {
        @JvmField
        val INSTANCE = ReportFlags()
    }
}
