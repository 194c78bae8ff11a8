package app.util

import g5.MeasurementFlag

/** Stand-in for the Play services measurement flag holder merged into DeviceConnectionJsonMapper; the flag is off. */
class fd_2(@JvmField val c: MeasurementFlag.Supplier) {
    companion object {
        @JvmField
        val k = fd_2(MeasurementFlag.Supplier(MeasurementFlag(false)))
    }
}
