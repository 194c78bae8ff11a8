/*
 * Passes ON when wifi is enabled and every other type when it is disabled, reading the enabled
 * flag at each check.
 */
package app.trigger

import app.config.Task
import app.triggering.TaskTrigger
import app.triggers.WifiOnOffDataSource

class WifiOnTrigger(val wifiOnTriggerType: WifiOnTriggerType,
    val dataSource: WifiOnOffDataSource) : TaskTrigger(dataSource) {
  val triggerType = wifiOnTriggerType.triggerType

  override fun isSatisfied(task: Task): Boolean {
    return if (wifiOnTriggerType == WifiOnTriggerType.ON) {
      dataSource.networkState.isWifiEnabled()
    } else !dataSource.networkState.isWifiEnabled()
  }

  override fun type(): TriggerType {
    return triggerType
  }
}
