package app.trigger

import android.telephony.TelephonyManager
import app.config.Task
import app.triggering.ServerCategory
import app.triggers.CallStateDataSource

class CallStateTrigger(val callStateTriggerType: CallStateTriggerType,
    val dataSource: CallStateDataSource) : ServerCategory(dataSource) {
  val triggerType = callStateTriggerType.triggerType

  /**
   * A call counts as active when ringing or off-hook. ON_CALL returns that result and any other
   * type returns its negation.
   */
  override fun isSatisfied(task: Task): Boolean {
    var ret = false
    // With checkTelephonyManagers set, the stored state counts as active for OFFHOOK or RINGING
    // and every manager is polled. Otherwise only a stored OFFHOOK counts.
    if (dataSource.configRepository.config().callStateConfig.checkTelephonyManagers) {
      ret = ret or (dataSource.callState == TelephonyManager.EXTRA_STATE_OFFHOOK)
      ret = ret or (dataSource.callState == TelephonyManager.EXTRA_STATE_RINGING)
      val tms = dataSource.telephonyManagers.all()
      for ((key, value) in tms) {
        val tm = value
        // Defaults to idle, so a skipped or failed read never marks a call as active.
        var callState = TelephonyManager.CALL_STATE_IDLE
        // Without a granted permission the call state is still read, guarded against failures
        if (dataSource.deviceSdk.requiresPhoneStatePermission &&
            dataSource.permissionChecker?.phoneStatePermitted() == true) {
          if (dataSource.permissionChecker?.phoneStatePermitted() == true) {
            @Suppress("DEPRECATION")
            callState = tm.callState
          }
        } else {
          try {
            @Suppress("DEPRECATION")
            callState = tm.callState
          } catch (e: Exception) {
          }

        }
        // Results are OR-ed, so one active manager is enough and an empty manager map adds
        // nothing.
        ret = ret or (callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_OFFHOOK)
        tm.toString()
      }
    } else {
      ret = ret or (dataSource.callState == TelephonyManager.EXTRA_STATE_OFFHOOK)
    }
    callStateTriggerType.toString()
    return if (callStateTriggerType == CallStateTriggerType.ON_CALL) ret else !ret
  }

  override fun type(): TriggerType {
    return triggerType
  }
}
