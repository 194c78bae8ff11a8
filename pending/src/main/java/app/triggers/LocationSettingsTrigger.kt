package app.triggers

import app.hub.TriggerHub
import app.location.LocationSettings
import app.repository.LocationSettingsRepository
import app.trigger.Trigger
import app.trigger.TriggerReason
import app.trigger.TriggerType

class LocationSettingsTrigger(private val locationSettingsRepository: LocationSettingsRepository) : Trigger(),
    LocationSettingsRepository.LocationSettingsListener {
    override val triggerType = TriggerType.LOCATION_SETTINGS_UPDATED_TRIGGER
    /**
     * One trigger covers enabling and disabling, for both mandatory and optional location.
     */
    override val triggerEvents = listOf(
        TriggerReason.LOCATION_ENABLED_MANDATORY,
        TriggerReason.LOCATION_DISABLED_MANDATORY,
        TriggerReason.LOCATION_ENABLED_OPTIONAL,
        TriggerReason.LOCATION_DISABLED_OPTIONAL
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
                locationSettingsRepository.removeListener(this)
            } else {
                locationSettingsRepository.addListener(this)
            }
        }
}
