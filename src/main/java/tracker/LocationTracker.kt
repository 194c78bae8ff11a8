/*
 * A single nullable listener slot; setting a new listener replaces the old one.
 */
package tracker

import app.location.DeviceLocation

/** Hands the locations it is given to its listener (see dispatch.DispatchRunnable). */
class LocationTracker {
    var listener: Listener? = null

    fun interface Listener {
        fun onLocation(location: DeviceLocation)
    }
}
