/*
 * Checks the location-enabled setting against the trigger type, with the two optional types
 * passing whatever the setting is.
 */
package app.trigger

import app.config.Task
import app.triggering.TaskTrigger

class LocationSettingsTrigger(val locationSettingsTriggerType: LocationSettingsTriggerType,
    val dataSource: app.triggers.LocationSettingsDataSource) : TaskTrigger(dataSource) {
  val triggerType = locationSettingsTriggerType.triggerType

  override fun isSatisfied(task: Task): Boolean {
    when (locationSettingsTriggerType) {
        // The value is compared with true, so a null setting fails ENABLED_MANDATORY and passes
        // DISABLED_MANDATORY.
        LocationSettingsTriggerType.LOCATION_ENABLED_MANDATORY -> return dataSource.locationSettingsRepository.settings().locationEnabled == true
        LocationSettingsTriggerType.LOCATION_ENABLED_OPTIONAL,
      LocationSettingsTriggerType.LOCATION_DISABLED_OPTIONAL -> return true
        LocationSettingsTriggerType.LOCATION_DISABLED_MANDATORY -> return dataSource.locationSettingsRepository.settings().locationEnabled != true
    }
  }

  override fun type(): TriggerType {
    return triggerType
  }
}
