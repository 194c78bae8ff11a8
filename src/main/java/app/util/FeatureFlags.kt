package app.util

import g5.MeasurementFlag

/** Stand-in for the Play services measurement flag holder merged into ArrayOps; the flag is off. */
class FeatureFlags(private val flag: MeasurementFlag) {
    fun zza(): MeasurementFlag = flag

    companion object {
        @JvmField
        val instance = FeatureFlags(MeasurementFlag(false))
    }
}
