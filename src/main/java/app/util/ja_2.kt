package app.util

import g5.MeasurementFlag

/** Stand-in for the Play services measurement flag holder merged into SpeedMapper; the flag is off. */
class ja_2(@JvmField val c: MeasurementFlag.Supplier) {
    companion object {
        @JvmField
        val k = ja_2(MeasurementFlag.Supplier(MeasurementFlag(false)))
    }
}
