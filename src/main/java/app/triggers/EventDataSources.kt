/*
 * Data sources for one-off device events, and the base of the location sources. The boot, shutdown
 * and Wi-Fi scan sources hold no state and only declare their category and single event. Nothing
 * here calls notifyTriggered on them, so whatever receives the event must.
 */
package app.triggers

import app.config.Task
import app.repository.LocationRepository
import app.trigger.Trigger
import app.trigger.TriggerCategory
import app.trigger.TriggerType

/** Fires when the device has booted. */
class DeviceBootDataSource : Trigger() {
    override val triggerType = TriggerCategory.DEVICE_BOOT_TRIGGER
    override val triggerEvents = listOf(TriggerType.DEVICE_BOOT)
}

/** Fires when the device is shutting down. */
class DeviceShutdownDataSource : Trigger() {
    override val triggerType = TriggerCategory.DEVICE_SHUTDOWN_TRIGGER
    override val triggerEvents = listOf(TriggerType.DEVICE_SHUTDOWN)
}

/** Fires when a Wi-Fi scan's results are available. */
class WifiScanDataSource : Trigger() {
    override val triggerType = TriggerCategory.WIFI_SCAN_TRIGGER
    override val triggerEvents = listOf(TriggerType.WIFI_SCAN)
}

/** A data source on the device's location; [isConditionMet] says whether its trigger is met for a task. */
abstract class LocationDataSource(val locationRepository: LocationRepository) : Trigger() {
    /**
     * Each subclass decides per task, from the repository's current fix or the task's last
     * location.
     */
    abstract fun isConditionMet(task: Task): Boolean
}
