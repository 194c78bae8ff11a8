package app.triggers

import app.network.NetworkEventListener
import app.network.NetworkEventStabiliser
import app.repository.NetworkStateRepository
import app.trigger.Trigger
import app.trigger.TriggerReason
import app.trigger.TriggerType

class WifiStateTrigger(
    private val networkStateRepository: NetworkStateRepository,
    networkEventStabiliser: NetworkEventStabiliser
) : Trigger(), NetworkEventListener {
    override val triggerType = TriggerType.WIFI_ON_OFF_TRIGGER
    override val triggerEvents = listOf(TriggerReason.WIFI_ON, TriggerReason.WIFI_OFF)

    init {
        // Registered once at construction, unlike the location triggers, which register with their
        // repository only while a hub listener is set.
        networkEventStabiliser.setListener(this)
    }

    override fun onWifiStateChanged() {
        notifyTriggered()
    }
}
