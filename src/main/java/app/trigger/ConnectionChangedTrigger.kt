/*
 * Task trigger fed by ConnectionChangedMonitor that accepts every task, so its supplied type is
 * the only thing that sets it apart.
 */
package app.trigger

import app.config.Task
import app.triggering.TaskTrigger

class ConnectionChangedTrigger(
        connectionChangedTriggerType: ConnectionChangedTriggerType,
    dataSource: ConnectionChangedMonitor) : TaskTrigger(dataSource) {
    val triggerType = connectionChangedTriggerType.triggerType

    override fun type(): TriggerType {
        return triggerType
    }

    override fun isSatisfied(task: Task): Boolean {
        return true
    }
}
