package app.util

import g5.MeasurementFlag

/** Stand-in for the Play services measurement flag holder merged into ConnectivityResultsMapper; the flag is off. */
class yc_2(@JvmField val c: MeasurementFlag.Supplier) {
    companion object {
        @JvmField
        val k = yc_2(MeasurementFlag.Supplier(MeasurementFlag(false)))
    }
}
