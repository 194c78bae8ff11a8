package app.util

import g5.MeasurementFlag

/** Stand-in for the Play services measurement flag holder merged into util.Converters; the flag is off. */
class cc_2(@JvmField val c: MeasurementFlag.Supplier) {
    companion object {
        @JvmField
        val k = cc_2(MeasurementFlag.Supplier(MeasurementFlag(false)))
    }
}
