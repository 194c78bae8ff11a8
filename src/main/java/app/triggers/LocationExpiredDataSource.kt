/*
 * Turns the location repository's expiry callbacks into trigger notifications, registering with
 * the repository only while a hub listener is set. Whether a task's trigger is met is decided from
 * the task's own last location, not the repository's current fix.
 */
package app.triggers

import app.config.Task
import app.hub.TriggerHub
import app.repository.LocationRepository
import app.trigger.TriggerCategory
import app.trigger.TriggerType
import app.validation.LocationValidator

class LocationExpiredDataSource(
    locationRepository: LocationRepository,
    private val locationValidator: LocationValidator
) : LocationDataSource(locationRepository), LocationRepository.LocationExpiredListener {
    override val triggerType = TriggerCategory.LOCATION_EXPIRED_TRIGGER
    override val triggerEvents = listOf(TriggerType.LOCATION_EXPIRED)

    override var listener: TriggerHub.TriggerListener? = null
        set(listener) {
            field = listener
            // A null listener detaches from the repository, so expiry events stop while no hub is
            // listening.
            if (listener == null) {
                // The has-check and the add or remove share the repository lock, so concurrent
                // setter calls cannot register twice.
                synchronized(locationRepository) {
                    if (locationRepository.hasExpiredListener(this@LocationExpiredDataSource)) locationRepository.removeExpiredListener(this@LocationExpiredDataSource)
                }
            } else {
                synchronized(locationRepository) {
                    if (!locationRepository.hasExpiredListener(this@LocationExpiredDataSource)) locationRepository.addExpiredListener(this@LocationExpiredDataSource)
                }
            }
        }

    /**
     * Met while the task's last location is still valid for the configured max age.
     */
    override fun isConditionMet(task: Task): Boolean {
        // Uses the location the task stored, so two tasks can answer differently at the same
        // moment.
        val deviceLocation = task.lastLocation
        // The max age and location config are read on each call, so a config change applies at the
        // next check.
        return deviceLocation.isValid(locationValidator.maxAgeMillis, locationValidator.configRepository.config.locationConfig)
    }

    override fun onLocationExpired() {
        // Notifies on every expiry, whatever the task locations are; deciding per task is left to
        // isConditionMet.
        super.notifyTriggered()
    }
}
