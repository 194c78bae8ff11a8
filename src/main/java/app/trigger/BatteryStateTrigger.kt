/*
 * Reports whether the battery is above, or at or below, a fixed 15 percent threshold. The level is
 * read fresh on each isSatisfied call from the sticky battery-changed broadcast via the data
 * source's context.
 */
package app.trigger

import android.content.Intent
import android.content.IntentFilter
import app.config.Task
import app.triggering.TaskTrigger
import triggers.BatteryStateDataSource

class BatteryStateTrigger : TaskTrigger {

    val triggerState: BatteryStateTriggerType

    val dataSource: BatteryStateDataSource

    val triggerType: TriggerType

    constructor(batteryStateTriggerType: BatteryStateTriggerType, dataSource: BatteryStateDataSource) : super(dataSource) {
        this.triggerState = batteryStateTriggerType
        this.dataSource = dataSource
        this.triggerType = batteryStateTriggerType.triggerType
    }

    override fun type() = triggerType

    override fun isSatisfied(task: Task): Boolean {
        // Sticky broadcast with the current battery status
        val intent = dataSource.context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // Battery level as a percentage
        val batteryPercent = (intent?.getIntExtra("level", 1) ?: 1).toFloat() /
            (intent?.getIntExtra("scale", 1) ?: 1) * 100
        // OK needs strictly above 15, so level 30 of scale 200 (15.0) satisfies any other state;
        // with no intent, 1/1 gives 100.
        return if (triggerState == BatteryStateTriggerType.OK) batteryPercent > 15.0f else batteryPercent <= 15.0f
    }

}
