/*
 * Trigger that takes its type from the scan trigger type and reports every task as satisfied.
 */
package app.trigger

import app.config.Task
import app.triggering.TaskTrigger
import app.triggers.WifiScanDataSource

class WifiScanTrigger(wifiScanTriggerType: WifiScanTriggerType, dataSource: WifiScanDataSource) : TaskTrigger(dataSource) {
    val triggerType = wifiScanTriggerType.triggerType

    override fun type(): TriggerType {
        return triggerType
    }

    override fun isSatisfied(task: Task): Boolean {
        return true
    }
}
