/*
 * Checks that LocationConverter turns an Android Location into the program's device location and
 * back, and that values needing API 26 or later are skipped for an older DeviceSdk.
 */
package app.converter

import android.location.Location
import android.os.Bundle
import app.repository.DateTimeRepository
import app.telephony.DeviceSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationConverterTest {

    /**
     * Fixed at 1_000, the same value the receive time is expected to hold below.
     */
    private val bootTime = object : DateTimeRepository() {
        override fun bootTimeMillis() = 1_000L
    }

    @Test
    fun locationToDeviceLocationAndBack() {
        val location = Location("gps").apply {
            latitude = 51.5; longitude = -0.12; altitude = 30.0
            speed = 2.5f; bearing = 90f; accuracy = 4f
            time = 1_700_000_000_000; elapsedRealtimeNanos = 1_999_999_999
            extras = Bundle().apply { putInt("satellites", 7) }
            mslAltitudeMeters = 25.0; mslAltitudeAccuracyMeters = 1.5f; verticalAccuracyMeters = 3f
        }
        val converter = LocationConverter(DeviceSdk(35), bootTime)

        val deviceLocation = converter.convertForward(location)
        // 1_999_999_999 ns truncates to 1_999 ms, and the leftover 999_999 ns is dropped.
        assertEquals(1_999L, deviceLocation.elapsedRealTimeMillis)
        assertEquals(1_000L, deviceLocation.receiveTime)
        assertEquals(7, deviceLocation.satelliteCount)
        // altitudeAccuracyMeters is taken from verticalAccuracyMeters, 3f.
        assertEquals(3f, deviceLocation.altitudeAccuracyMeters)

        val back = converter.convertBackward(deviceLocation)
        assertEquals(deviceLocation, converter.convertForward(back))
        // Going back turns 1_999 ms into 1_999_000_000 ns, so the dropped part does not return,
        // yet converting forward again still gives the same device location.
        assertEquals(1_999_000_000L, back.elapsedRealtimeNanos)
        assertEquals(25.0, back.mslAltitudeMeters, 0.0)

        // Before API 26 the API-gated values are not read.
        val old = LocationConverter(DeviceSdk(25), bootTime).convertForward(location)
        assertEquals(null, old.altitudeAccuracyMeters)
        assertEquals(null, old.mslAltitudeMeters)
    }
}
