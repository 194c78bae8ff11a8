/*
 * Trigger with the fixed type DEVICE_SHUTDOWN that reports every task as satisfied whenever it is
 * asked.
 */
package app.trigger

import app.config.Task
import app.triggering.TaskTrigger
import app.triggers.DeviceShutdownDataSource

class DeviceShutdownTrigger(dataSource: DeviceShutdownDataSource) : TaskTrigger(dataSource) {
    val triggerType = TriggerType.DEVICE_SHUTDOWN

    override fun type(): TriggerType {
        return triggerType
    }

    override fun isSatisfied(task: Task): Boolean {
        return true
    }
}
