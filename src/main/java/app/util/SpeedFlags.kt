/*
 * Keeps one shared instance whose public supplier wraps a MeasurementFlag built with false.
 */
package app.util

import flags.MeasurementFlag

/**
 * Stand-in for the Play services measurement flag holder merged into SpeedMapper and
 * util.Converters; the flag is off.
 */
class SpeedFlags(@JvmField val supplier: MeasurementFlag.Supplier) {
    companion object {
        @JvmField
        val instance = SpeedFlags(MeasurementFlag.Supplier(MeasurementFlag(false)))
    }
}
