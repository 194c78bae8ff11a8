/*
 * Trigger with the fixed type DEVICE_BOOT that reports every task as satisfied whenever it is
 * asked.
 */
package app.trigger

import app.config.Task
import app.triggering.TaskTrigger
import app.triggers.DeviceBootDataSource

class DeviceBootTrigger(dataSource: DeviceBootDataSource) : TaskTrigger(dataSource) {
    val triggerType = TriggerType.DEVICE_BOOT

    override fun type(): TriggerType {
        return triggerType
    }

    override fun isSatisfied(task: Task): Boolean {
        return true
    }
}
