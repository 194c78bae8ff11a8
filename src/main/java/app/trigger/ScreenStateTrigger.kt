/*
 * Checks whether the screen's on/off status matches the configured state, querying the data source
 * on every evaluation.
 */
package app.trigger

import app.config.Task
import app.triggering.TaskTrigger
import triggers.ScreenDataSource

class ScreenStateTrigger : TaskTrigger {

    val triggerState: ScreenStateTriggerType
    val dataSource: ScreenDataSource

    val triggerType: TriggerType

    constructor(screenStateTriggerType: ScreenStateTriggerType, dataSource: ScreenDataSource) : super(dataSource) {
        this.triggerState = screenStateTriggerType
        this.dataSource = dataSource
        this.triggerType = screenStateTriggerType.triggerType
    }

    override fun type() = triggerType

    /**
     * Evaluated as (triggerState == SCREEN_ON) == isScreenOn(), so any other state is satisfied
     * while the screen is off.
     */
    override fun isSatisfied(task: Task): Boolean = triggerState == ScreenStateTriggerType.SCREEN_ON == dataSource.isScreenOn()

}
