package app.trigger

import app.config2.Task
import server.ServerCategory
import triggers.PowerConnectedDataSource

class PowerConnectedTrigger : ServerCategory {

    val triggerState: PowerConnectedTriggerType

    val dataSource: PowerConnectedDataSource

    override val triggerType: ServerRegion

    constructor(powerConnectedTriggerType: PowerConnectedTriggerType, dataSource: PowerConnectedDataSource) : super(dataSource) {
        this.triggerState = powerConnectedTriggerType
        this.dataSource = dataSource
        this.triggerType = powerConnectedTriggerType.triggerType
    }

    /**
     * Parsed as (triggerState == CONNECTED) == isPowerConnected(), so CONNECTED is met while
     * plugged in and any other state while unplugged.
     */
    override fun isMet(task: Task): Boolean = triggerState == PowerConnectedTriggerType.CONNECTED == dataSource.isPowerConnected()

}
