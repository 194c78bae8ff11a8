package app.trigger

import app.config2.Task
import server.ServerCategory
import triggers.ScreenDataSource

class ScreenStateTrigger : ServerCategory {

    val triggerState: ScreenStateTriggerType
    val dataSource: ScreenDataSource

    override val triggerType: ServerRegion

    constructor(screenStateTriggerType: ScreenStateTriggerType, dataSource: ScreenDataSource) : super(dataSource) {
        this.triggerState = screenStateTriggerType
        this.dataSource = dataSource
        this.triggerType = screenStateTriggerType.triggerType
    }

    /**
     * Parsed as (triggerState == SCREEN_ON) == isScreenOn(); any other state is met while the
     * screen is off.
     */
    override fun isMet(task: Task): Boolean = triggerState == ScreenStateTriggerType.SCREEN_ON == dataSource.isScreenOn()

}
