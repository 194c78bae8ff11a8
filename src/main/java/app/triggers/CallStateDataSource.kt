/*
 * Holds the latest call state, which PhoneStateMonitor supplies as an EXTRA_STATE string, and
 * notifies the hub on each update so ON_CALL and NOT_ON_CALL tasks are checked again.
 * TelephonyManagers maps subscription ids to TelephonyManager instances, the default manager first
 * and then one per active subscription.
 */
package app.triggers

import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import app.repository.ConfigRepository
import app.telephony.DeviceSdk
import app.trigger.Trigger
import app.trigger.TriggerCategory
import app.trigger.TriggerType
import permissions.PermissionChecker

/** The call state the last PHONE_STATE broadcast gave (a TelephonyManager.EXTRA_STATE_* value). */
class CallStateDataSource(
    val configRepository: ConfigRepository,
    val telephonyManagers: TelephonyManagers,
    val deviceSdk: DeviceSdk,
    val permissionChecker: PermissionChecker?,
) : Trigger() {
    override val triggerType = TriggerCategory.CALL_STATE_TRIGGER
    override val triggerEvents = listOf(TriggerType.ON_CALL, TriggerType.NOT_ON_CALL)

    /**
     * Null until the first update. It is volatile, so a read from another thread sees the last
     * state set.
     */
    @Volatile
    var callState: String? = null

    fun onCallStateChanged(state: String?) {
        // The state is stored before notifying, so a listener that reads callState sees the new
        // value.
        callState = state
        notifyTriggered()
    }
}

/** The device's telephony managers: the default one and one for each active subscription. */
class TelephonyManagers(val telephonyManager: TelephonyManager, private val subscriptionManager: SubscriptionManager?) {
    fun all(): Map<Int, TelephonyManager> {
        // The default subscription id maps to the base manager first, and the linked map keeps
        // that entry first. If an active subscription has the same id, its per-subscription
        // manager replaces the base one under that key.
        val managers = linkedMapOf(SubscriptionManager.getDefaultSubscriptionId() to telephonyManager)
        try {
            // A null subscription manager or a null list adds nothing, leaving only the default
            // entry.
            subscriptionManager?.activeSubscriptionInfoList?.forEach {
                managers[it.subscriptionId] = telephonyManager.createForSubscriptionId(it.subscriptionId)
            }
        } catch (e: SecurityException) {
            // Without the phone-state permission only the default manager is known.
        }
        return managers
    }
}
