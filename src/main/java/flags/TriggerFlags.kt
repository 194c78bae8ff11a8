/*
 * Unlike the other flag holders, this class is itself the supplier. get returns the one Values
 * object, whose triggerTypeValue always returns false.
 */
package flags

import java.util.function.Supplier

/** Stand-in for the Play services measurement flag holder merged into the trigger-type mapper: its flag is off. */
class TriggerFlags : Supplier<TriggerFlags.Values> {
    override fun get(): Values = Values

    object Values {
        fun triggerTypeValue(): Any? = false
    }

    companion object {
        @JvmField
        val INSTANCE = TriggerFlags()
    }
}
