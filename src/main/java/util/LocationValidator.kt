package util

import android.location.Location

/** Tells usable locations from unset ones. */
object LocationValidator {
    /** True for a latitude and longitude within their ranges, other than the unset 0, 0. */
    @JvmStatic
    fun isValid(location: Location): Boolean =
        location.latitude in -90.0..90.0 && location.longitude in -180.0..180.0 &&
            !(location.latitude == 0.0 && location.longitude == 0.0)
}
