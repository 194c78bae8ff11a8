/*
 * Checks whether the power connection matches the configured state, asking the data source on
 * every evaluation.
 */
package app.trigger

import app.config.Task
import app.triggering.TaskTrigger
import triggers.PowerConnectedDataSource

class PowerConnectedTrigger : TaskTrigger {

    val triggerState: PowerConnectedTriggerType

    val dataSource: PowerConnectedDataSource

    val triggerType: TriggerType

    constructor(powerConnectedTriggerType: PowerConnectedTriggerType, dataSource: PowerConnectedDataSource) : super(dataSource) {
        this.triggerState = powerConnectedTriggerType
        this.dataSource = dataSource
        this.triggerType = powerConnectedTriggerType.triggerType
    }

    override fun type() = triggerType

    /**
     * Parses as (triggerState == CONNECTED) == isPowerConnected(), so any other state is satisfied
     * while power is disconnected.
     */
    override fun isSatisfied(task: Task): Boolean = triggerState == PowerConnectedTriggerType.CONNECTED == dataSource.isPowerConnected()

}
