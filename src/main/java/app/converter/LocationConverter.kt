/*
 * Maps between the platform Location and the app's DeviceLocation in both directions. Fields added
 * in later Android versions are written or read only when deviceSdk reports a high enough API
 * level, so the same code runs on older devices. convertForward also takes a boot-time value from
 * dateTimeRepository that Location does not carry, and convertBackward does not write that value
 * back.
 */
package app.converter

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import app.telephony.DeviceSdk
import app.location.DeviceLocation
import app.repository.DateTimeRepository
import java.util.concurrent.TimeUnit

class LocationConverter(
    private val deviceSdk: DeviceSdk,
    private val dateTimeRepository: DateTimeRepository
) : Converter<Location, DeviceLocation> {

    /**
     * The newer-API members below are guarded through deviceSdk instead of direct SDK_INT checks,
     * and this annotation keeps lint's NewApi check from flagging them.
     */
    @SuppressLint("NewApi")
    override fun convertBackward(input: DeviceLocation): Location {
        val location = Location(input.provider)
        location.latitude = input.latitude
        location.longitude = input.longitude
        location.altitude = input.altitude
        location.speed = input.speed
        location.bearing = input.bearing
        location.accuracy = input.accuracy
        // A negative utcTime is clamped, so -5 becomes 0, while 0 and positive values pass through
        // unchanged.
        location.time = if (input.utcTime >= 0) input.utcTime else 0
        // Converts milliseconds to nanoseconds, so 1_500 ms becomes 1_500_000_000 ns.
        // TimeUnit.convert saturates at Long.MAX_VALUE instead of overflowing.
        location.elapsedRealtimeNanos = TimeUnit.NANOSECONDS.convert(
            input.elapsedRealTimeMillis, TimeUnit.MILLISECONDS
        )
        // "satellites" is stored only when positive. convertForward defaults it to 0, so a count of
        // 0 and a missing extra read back the same.
        input.satelliteCount.takeIf { it > 0 }?.let {
            location.extras = Bundle().also { extras -> extras.putInt("satellites", it) }
        }
        // Both MSL fields are set only on API 34 and above, and only when the DeviceLocation value
        // is non-null. Otherwise the new Location is left without them.
        if (deviceSdk.isAtLeastApi34()) {
            input.mslAltitudeMeters?.let { location.mslAltitudeMeters = it }
        }
        if (deviceSdk.isAtLeastApi34()) {
            input.mslAltitudeAccuracyMeters?.let { location.mslAltitudeAccuracyMeters = it }
        }
        if (deviceSdk.isAtLeastApi26()) {
            input.altitudeAccuracyMeters?.let { location.verticalAccuracyMeters = it }
        }
        return location
    }

    @SuppressLint("NewApi")
    override fun convertForward(input: Location): DeviceLocation {
        // Nanos to millis truncates, so 1_999_999 ns gives 1 ms. API-gated fields are null on
        // older SDKs or when unset, and convertBackward then leaves them unset. A null provider becomes
        // "".
        return DeviceLocation(
            input.latitude,
            input.longitude,
            input.provider ?: "",
            TimeUnit.MILLISECONDS.convert(input.elapsedRealtimeNanos, TimeUnit.NANOSECONDS),
            dateTimeRepository.bootTimeMillis(),
            input.time,
            input.altitude,
            input.speed,
            input.bearing,
            input.accuracy,
            input.extras?.getInt("satellites", 0) ?: 0,
            if (deviceSdk.isAtLeastApi18()) input.isFromMockProvider else false,
            if (deviceSdk.isAtLeastApi34() && input.hasMslAltitude()) input.mslAltitudeMeters else null,
            if (deviceSdk.isAtLeastApi34() && input.hasMslAltitudeAccuracy()) input.mslAltitudeAccuracyMeters else null,
            if (deviceSdk.isAtLeastApi26() && input.hasVerticalAccuracy()) input.verticalAccuracyMeters else null,
        )
    }
}
