/*
 * Checks one of three wifi conditions: plain connected, connected to an SSID that matches the
 * task's regex, or disconnected. Any branch that does not return true falls through to the final
 * false. equals and hashCode use the same four fields, type, data source, trigger type and
 * matcher, so equal triggers hash alike.
 */
package app.trigger

import app.config.Task
import app.connectivity.ConnectionState
import app.triggering.TaskTrigger
import app.triggers.WifiConnectedDataSource
import app.wifi.SsidMatcher

class WifiConnectedTrigger(
    val wifiConnectedTriggerType: WifiConnectedTriggerType,
    val dataSource: WifiConnectedDataSource,
    val ssidMatcher: SsidMatcher?) : TaskTrigger(dataSource) {
  val triggerType = wifiConnectedTriggerType.triggerType

  override fun isSatisfied(task: Task): Boolean {
    when (wifiConnectedTriggerType) {
      WifiConnectedTriggerType.CONNECTED -> if (dataSource.networkState.wifiConnectionState() == ConnectionState.CONNECTED) {
        return true
      }
      WifiConnectedTriggerType.CONNECTED_TO_SSID -> {
        // The matcher is only checked for null, and the match itself uses the task's
        // wifiSsidRegex.
        if (ssidMatcher == null) {
          return false
        }
        val connected = dataSource.networkState.wifiConnectionState() == ConnectionState.CONNECTED
        val discoveredSsid = dataSource.networkState.wifiSsid()
        val expectedSsid = task.wifiSsidRegex
        var wifiMatch = false
        // A null or empty SSID or pattern leaves wifiMatch false, so the branch fails.
        if (discoveredSsid != null && discoveredSsid.isNotEmpty() && expectedSsid != null && expectedSsid.isNotEmpty()) {
          // matches needs the whole SSID to fit: "Home.*" accepts "HomeNet", but "Home" rejects
          // "MyHome".
          wifiMatch = expectedSsid.toRegex().matches(discoveredSsid)
          "wifiMatch: $wifiMatch"
        }
        // Both conditions must hold, so a matching SSID alone is not enough.
        if (connected && wifiMatch) {
          return true
        }
      }
      WifiConnectedTriggerType.DISCONNECTED -> if (dataSource.networkState.wifiConnectionState() == ConnectionState.DISCONNECTED) {
        return true
      }
    }
    return false
  }

  override fun type(): TriggerType {
    return triggerType
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as WifiConnectedTrigger

    if (wifiConnectedTriggerType != other.wifiConnectedTriggerType) return false
    if (dataSource != other.dataSource) return false
    if (triggerType != other.triggerType) return false
    if (ssidMatcher != other.ssidMatcher) return false

    return true
  }

  override fun hashCode(): Int {
    var result = wifiConnectedTriggerType.hashCode()
    result = 31 * result + triggerType.hashCode()
    result = 31 * result + dataSource.hashCode()
    result = 31 * result + (ssidMatcher?.hashCode() ?: 0)
    return result
  }
}
