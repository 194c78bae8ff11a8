package app.trigger

import app.config.Task
import app.triggering.ServerCategory
import app.triggers.WifiScanDataSource

class WifiScanTrigger(wifiScanTriggerType: WifiScanTriggerType, dataSource: WifiScanDataSource) : ServerCategory(dataSource) {
    val triggerType = wifiScanTriggerType.triggerType

    override fun type(): TriggerType {
        return triggerType
    }

    /**
     * Always satisfied; the task is not inspected and no scan data is read.
     */
    override fun isSatisfied(task: Task): Boolean {
        return true
    }
}
