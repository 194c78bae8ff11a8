/*
 * Gives callers one shared instance whose supplier wraps a MeasurementFlag built with false;
 * callers reach the flag only through instance.supplier.
 */
package app.util

import flags.MeasurementFlag

/** Stand-in for the Play services measurement flag holder merged into ConnectivityResultsMapper; the flag is off. */
class ConnectivityResultsFlags(@JvmField val supplier: MeasurementFlag.Supplier) {
    companion object {
        @JvmField
        val instance = ConnectivityResultsFlags(MeasurementFlag.Supplier(MeasurementFlag(false)))
    }
}
