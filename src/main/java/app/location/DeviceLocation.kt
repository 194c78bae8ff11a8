/*
 * Holds one location fix, with the extra altitude fields nullable, and checks the fix's freshness
 * and accuracy. isValid measures age against SystemClock.elapsedRealtime, a monotonic clock, so
 * wall-clock changes do not affect it. A timestamp of 0 or below is never valid. For example, a
 * fix 200 000 ms old with 40 m accuracy passes a limit of 300 000 ms and 500 m.
 */
package app.location

import android.location.Location
import android.os.SystemClock
import app.model.LocationConfig

/** A location fix as the SDK keeps it: the Android Location's values and when it was received. */
data class DeviceLocation(
    val latitude: Double,
    val longitude: Double,
    val provider: String,
    val elapsedRealTimeMillis: Long,
    val receiveTime: Long,
    val utcTime: Long,
    val altitude: Double,
    val speed: Float,
    val bearing: Float,
    val accuracy: Float,
    val satelliteCount: Int,
    val isFromMockProvider: Boolean,
    val mslAltitudeMeters: Double?,
    val mslAltitudeAccuracyMeters: Float?,
    val altitudeAccuracyMeters: Float?,
) {
    /** Valid when fixed no longer than [maxAgeMillis] ago and as accurate as the config asks. */
    fun isValid(maxAgeMillis: Long, locationConfig: LocationConfig): Boolean =
        elapsedRealTimeMillis > 0 && SystemClock.elapsedRealtime() - elapsedRealTimeMillis <= maxAgeMillis &&
            accuracy <= locationConfig.maxAccuracyMeters

    /** The distance in meters between the two locations. */
    fun distanceTo(other: DeviceLocation): Float {
        // A one-element array asks Location.distanceBetween for the distance only, which it writes
        // in meters into element 0.
        val results = FloatArray(1)
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results)
        return results[0]
    }
}
