/*
 * The shared instance's supplier returns the same Values object each time, and resultStatsValue
 * always returns false, typed Any?.
 */
package flags

import java.util.function.Supplier

/** Stand-in for the Play services measurement flag holder merged into ResultStatsConverter: its flag is off. */
class ResultStatsFlags {
    @JvmField
    val supplier: Supplier<Values> = Supplier { Values }

    object Values {
        fun resultStatsValue(): Any? = false
    }

    companion object {
        @JvmField
        val INSTANCE = ResultStatsFlags()
    }
}
