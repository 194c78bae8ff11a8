/*
 * Exposes a single shared instance; its supplier holds a MeasurementFlag created with false and
 * reached through the public supplier field.
 */
package app.util

import flags.MeasurementFlag

/** Stand-in for the Play services measurement flag holder merged into DeviceConnectionJsonMapper; the flag is off. */
class DeviceConnectionFlags(@JvmField val supplier: MeasurementFlag.Supplier) {
    companion object {
        @JvmField
        val instance = DeviceConnectionFlags(MeasurementFlag.Supplier(MeasurementFlag(false)))
    }
}
