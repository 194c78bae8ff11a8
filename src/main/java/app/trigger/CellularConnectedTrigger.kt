/*
 * Passes when the cellular connection state exactly matches the one the trigger type names.
 */
package app.trigger

import app.config.Task
import app.connectivity.ConnectionState
import app.triggering.TaskTrigger
import app.triggers.CellularConnectedDataSource

class CellularConnectedTrigger(
    val cellularConnectedTriggerType: CellularConnectedTriggerType,
    val dataSource: CellularConnectedDataSource) : TaskTrigger(dataSource) {
  val triggerType = cellularConnectedTriggerType.triggerType

  override fun isSatisfied(task: Task): Boolean {
    // Each branch needs an exact match, so a state that equals neither named value fails both
    // types.
    return if (cellularConnectedTriggerType == CellularConnectedTriggerType.CONNECTED) {
      dataSource.networkState.cellularConnectionState() == ConnectionState.CONNECTED
    } else {
      dataSource.networkState.cellularConnectionState() == ConnectionState.DISCONNECTED
    }
  }

  override fun type(): TriggerType {
    return triggerType
  }
}
