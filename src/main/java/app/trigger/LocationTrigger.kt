package app.trigger

import app.config.Task
import app.triggering.TaskTrigger
import app.triggers.LocationDataSource

/**
 * Uses the data source's per-task condition check: LOCATION_HAS_IMPROVED passes when the condition
 * is met and LOCATION_EXPIRED passes when it is not.
 */
class LocationTrigger(val locationTriggerType: LocationTriggerType, val dataSource: LocationDataSource) : TaskTrigger(dataSource) {
  val triggerType = locationTriggerType.triggerType

  override fun isSatisfied(task: Task): Boolean {
    when (locationTriggerType) {
        LocationTriggerType.LOCATION_HAS_IMPROVED -> return dataSource.isConditionMet(task)
        LocationTriggerType.LOCATION_EXPIRED -> return !dataSource.isConditionMet(task)
    }
  }

  override fun type(): TriggerType {
    return triggerType
  }
}
