/*
 * Notifies the hub on each device location update from the repository. A task's trigger is met
 * when the repository's current fix is far enough from the task's last location and still fresh.
 * Registration with the repository follows the hub listener: it is added on a non-null set and
 * removed on null, with a has-check so it is made only once.
 */
package app.triggers

import app.config.Task
import app.hub.TriggerHub
import app.location.DeviceLocation
import app.telephony.AppLogger
import app.repository.LocationRepository
import app.trigger.TriggerCategory
import app.trigger.TriggerType
import app.validation.LocationValidator

class LocationImprovedDataSource(locationRepository: LocationRepository, private val locationValidator: LocationValidator) :
    LocationDataSource(locationRepository), LocationRepository.DeviceLocationListener {
    override val triggerType = TriggerCategory.LOCATION_HAS_IMPROVED_TRIGGER
    override val triggerEvents = listOf(TriggerType.LOCATION_HAS_IMPROVED)

    override var listener: TriggerHub.TriggerListener? = null
        set(listener) {
            field = listener
            // Stays registered only while a hub listener is set, and the has-check keeps the
            // registration single.
            if (listener == null) {
                if (locationRepository.hasDeviceLocationListener(this)) locationRepository.removeDeviceLocationListener(this)
            } else {
                if (!locationRepository.hasDeviceLocationListener(this)) locationRepository.addDeviceLocationListener(this)
            }
        }

    override fun isConditionMet(task: Task): Boolean {
        // The repository's current fix, compared against what the task stored.
        val deviceLocation = locationRepository.getDeviceLocation()
        val lastDeviceLocation = task.lastLocation

        // Logs both locations on every check under the LocationValidator tag.
        AppLogger.log(
            "${task.name} hasLocationChangedEnough() called with: deviceLocation = $deviceLocation, lastDeviceLocation = $lastDeviceLocation",
            "LocationValidator"
        )

        // Both must hold: the current fix is at least minDistanceMeters from the task's last
        // location, and it is valid for the max age.
        val isValid =
            lastDeviceLocation.distanceTo(deviceLocation) >= locationValidator.configRepository.config.locationConfig.minDistanceMeters &&
                    deviceLocation.isValid(locationValidator.maxAgeMillis, locationValidator.configRepository.config.locationConfig)

        // For example, with minDistanceMeters at 100, a fix 150 m from the last location that is
        // within maxAgeMillis gives true. A fix 50 m away gives false however fresh it is, and &&
        // then skips the validity check.
        return isValid
    }

    /**
     * The passed location is not used here; isConditionMet reads the current one from the
     * repository.
     */
    override fun onDeviceLocationChanged(deviceLocation: DeviceLocation) {
        // Every update notifies, even a tiny move; filtering by distance happens only in
        // isConditionMet.
        super.notifyTriggered()
    }
}
