/*
 * Decides whether a task's call-state condition holds by reading the data source's cached call
 * state and, when the call-state config enables it, the state reported by every telephony manager.
 * A call counts as active if any of these sources shows ringing or off-hook. ON_CALL returns that
 * result and every other type returns its negation.
 */
package app.trigger

import android.telephony.TelephonyManager
import app.config.Task
import app.triggering.TaskTrigger
import app.triggers.CallStateDataSource

class CallStateTrigger(val callStateTriggerType: CallStateTriggerType,
    val dataSource: CallStateDataSource) : TaskTrigger(dataSource) {
  val triggerType = callStateTriggerType.triggerType

  override fun isSatisfied(task: Task): Boolean {
    var callActive = false
    // With the flag off, only a cached off-hook state counts, so a ringing phone is treated as no
    // call.
    if (dataSource.configRepository.config().callStateConfig.checkTelephonyManagers) {
      callActive = callActive or (dataSource.callState == TelephonyManager.EXTRA_STATE_OFFHOOK)
      callActive = callActive or (dataSource.callState == TelephonyManager.EXTRA_STATE_RINGING)
      val managers = dataSource.telephonyManagers.all()
      for ((key, manager) in managers) {
        var callState = TelephonyManager.CALL_STATE_IDLE
        // Without a granted permission the call state is still read, guarded against failures
        if (dataSource.deviceSdk.requiresPhoneStatePermission &&
            dataSource.permissionChecker?.phoneStatePermitted() == true) {
          if (dataSource.permissionChecker?.phoneStatePermitted() == true) {
            @Suppress("DEPRECATION")
            callState = manager.callState
          }
        } else {
          // If reading the state throws, it stays CALL_STATE_IDLE, so that manager adds nothing to
          // the result.
          try {
            @Suppress("DEPRECATION")
            callState = manager.callState
          } catch (e: Exception) {
          }

        }
        // The values are OR-ed, so one manager in a call makes the result active no matter what
        // the rest report.
        callActive = callActive or (callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_OFFHOOK)
        manager.toString()
      }
    } else {
      callActive = callActive or (dataSource.callState == TelephonyManager.EXTRA_STATE_OFFHOOK)
    }
    callStateTriggerType.toString()
    // For example, an active call with any type other than ON_CALL gives false.
    return if (callStateTriggerType == CallStateTriggerType.ON_CALL) callActive else !callActive
  }

  override fun type(): TriggerType {
    return triggerType
  }
}
