package app.trigger

import app.connectivity.DeviceConnection
import app.networkevent.NetworkEvent
import app.networkevent.NetworkEventStabiliser
import app.networkevent.StabiliserListener
import app.networkstate.ConnectionRepository
import app.networkstate.NetworkStateRepository
import app.triggering.TriggerSource
import app.triggers.DeviceConnectionRepository

/**
 * Connection changes go through the stabiliser first, and the trigger fires only once it reports
 * them settled.
 */
class ConnectionChangedMonitor(val deviceConnectionRepository: DeviceConnectionRepository,
                               networkStateRepository: NetworkStateRepository,
                               val networkEventStabiliser: NetworkEventStabiliser) : TriggerDataSource(),
    ConnectionRepository.Listener, StabiliserListener {

    var listener: TriggerSource.Listener? = null
    var triggerCategory = TriggerCategory.CONNECTION_CHANGED_TRIGGER
    val triggerTypes = listOf(TriggerType.CONNECTION_CHANGED)

    init {
        // Registered at construction so stabilised events reach onEventStabilised.
        networkEventStabiliser.eventListener = this
    }

    override fun onConnectionChanged(connection: DeviceConnection) {
        "onConnectionChanged() called with: connection = $connection"
        // The change is only handed to the stabiliser here; nothing fires directly.
        networkEventStabiliser.onEvent(NetworkEvent.CONNECTIVITY_CHANGE_UPDATED)
    }

    override fun updateListener(listener: TriggerSource.Listener?) {
        // A non-null listener subscribes to connection changes, and null unsubscribes so callbacks
        // stop.
        this.listener = listener

        this.listener?.also {
            deviceConnectionRepository.addListener(this)
        } ?: run {
            deviceConnectionRepository.removeListener(this)
        }
    }

    override fun onEventStabilised() {
        triggerListener()
    }

    override fun currentListener() = listener

    override fun category() = triggerCategory

    override fun types() = triggerTypes

}
