/*
 * Relays Wi-Fi on and off changes from the network event stabiliser to the hub, for tasks waiting
 * on WIFI_ON or WIFI_OFF. It overrides onWifiStateChanged, where the connection sources override
 * onConnectivityChanged.
 */
package app.triggers

import app.network.NetworkEventListener
import app.networkevent.NetworkEventStabiliser
import repository.NetworkStateRepository
import app.trigger.Trigger
import app.trigger.TriggerCategory
import app.trigger.TriggerType

class WifiOnOffDataSource(
    val networkState: NetworkStateRepository,
    networkEventStabiliser: NetworkEventStabiliser
) : Trigger(), NetworkEventListener {
    override val triggerType = TriggerCategory.WIFI_ON_OFF_TRIGGER
    override val triggerEvents = listOf(TriggerType.WIFI_ON, TriggerType.WIFI_OFF)

    init {
        // Registered once at construction, unlike the location triggers, which register with their
        // repository only while a hub listener is set.
        networkEventStabiliser.setListener(this)
    }

    override fun onWifiStateChanged() {
        // Fires on every Wi-Fi state change; which of WIFI_ON or WIFI_OFF holds is read later from
        // networkState.
        notifyTriggered()
    }
}
