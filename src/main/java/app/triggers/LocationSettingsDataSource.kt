/*
 * Relays location-settings changes from LocationSettingsRepository to the hub, and is attached to
 * the repository only while a hub listener is set. It fires on every change and leaves matching
 * the four enabled and disabled events to whatever checks the tasks against the new settings.
 */
package app.triggers

import app.hub.TriggerHub
import model.LocationSettings
import app.repository.LocationSettingsRepository
import app.trigger.Trigger
import app.trigger.TriggerCategory
import app.trigger.TriggerType

class LocationSettingsDataSource(val locationSettingsRepository: LocationSettingsRepository) : Trigger(),
    LocationSettingsRepository.LocationSettingsListener {
    override val triggerType = TriggerCategory.LOCATION_SETTINGS_UPDATED_TRIGGER
    /**
     * One trigger covers enabling and disabling, for both mandatory and optional location.
     */
    override val triggerEvents = listOf(
        TriggerType.LOCATION_ENABLED_MANDATORY,
        TriggerType.LOCATION_DISABLED_MANDATORY,
        TriggerType.LOCATION_ENABLED_OPTIONAL,
        TriggerType.LOCATION_DISABLED_OPTIONAL
    )

    /**
     * Every settings change fires, whatever the new settings are.
     */
    override fun onLocationSettingsChanged(locationSettings: LocationSettings) {
        notifyTriggered()
    }

    override var listener: TriggerHub.TriggerListener? = null
        set(listener) {
            field = listener
            // Attached only while a hub listener is set, so settings changes are not delivered
            // when nothing listens.
            if (listener == null) {
                // No has-check precedes these calls, so addListener runs on every non-null set,
                // including one that only swaps one hub listener for another.
                locationSettingsRepository.removeListener(this)
            } else {
                locationSettingsRepository.addListener(this)
            }
        }
}
