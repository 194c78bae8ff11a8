/*
 * Holds one MeasurementFlag, built false for the shared instance, and decodes feature switches
 * from a settings bit field: with flags 5 (binary 101), isEnabled is true for indices 0 and 2 and
 * false for 1, since the shifted value is masked to its lowest bit.
 */
package app.util

import config.AppSettingsData
import flags.MeasurementFlag

/** Stand-in for the Play services measurement flag holder merged into ArrayOps; the flag is off. */
class FeatureFlags(private val flag: MeasurementFlag) {
    fun flag(): MeasurementFlag = flag

    companion object {
        @JvmField
        val instance = FeatureFlags(MeasurementFlag(false))

        /** Whether the settings switch feature [index] on: bit [index] of their flags. */
        @JvmStatic
        fun isEnabled(index: Int, features: AppSettingsData.Features): Boolean = (features.flags shr index) and 1 == 1
    }
}
