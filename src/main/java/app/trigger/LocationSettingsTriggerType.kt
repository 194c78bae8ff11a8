/*
 * Pairs each location-settings variant with the TriggerType of the same name, so code goes from a
 * chosen variant to the event the scheduler matches on through triggerType.
 */
package app.trigger

/** Which location-settings state a trigger waits for, and whether it is mandatory. */
enum class LocationSettingsTriggerType(val triggerType: TriggerType) {
    LOCATION_ENABLED_MANDATORY(TriggerType.LOCATION_ENABLED_MANDATORY),
    LOCATION_ENABLED_OPTIONAL(TriggerType.LOCATION_ENABLED_OPTIONAL),
    LOCATION_DISABLED_MANDATORY(TriggerType.LOCATION_DISABLED_MANDATORY),
    LOCATION_DISABLED_OPTIONAL(TriggerType.LOCATION_DISABLED_OPTIONAL)
}
