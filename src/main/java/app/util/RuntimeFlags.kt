/*
 * Provides one shared instance holding a supplier of a MeasurementFlag that was constructed false.
 */
package app.util

import flags.MeasurementFlag

/** Stand-in for the Play services measurement flag holder merged into CodecUtils; the flag is off. */
class RuntimeFlags(@JvmField val supplier: MeasurementFlag.Supplier) {
    companion object {
        @JvmField
        val instance = RuntimeFlags(MeasurementFlag.Supplier(MeasurementFlag(false)))
    }
}
