/*
 * The shared instance's supplier always returns the same Values object, and its icmpValue returns
 * false on every call.
 */
package flags

import java.util.function.Supplier

/** Stand-in for the Play services measurement flag holder merged into the ICMP mapper: its flag is off. */
class IcmpFlags {
    @JvmField
    val supplier: Supplier<Values> = Supplier { Values }

    object Values {
        fun icmpValue(): Any? = false
    }

    companion object {
        @JvmField
        val INSTANCE = IcmpFlags()
    }
}
