/*
 * Turns device connection changes into trigger notifications that are routed through an event
 * stabiliser. The repository calls onConnectionChanged, which passes a CONNECTIVITY_CHANGE_UPDATED
 * event to the stabiliser, and the stabiliser's onEventStabilised callback calls notifyTriggered.
 * Registration with the repository follows the hub listener: a non-null listener registers the
 * monitor and null unregisters it.
 */
package app.trigger

import app.connection.DeviceConnection
import app.networkevent.NetworkEvent
import app.networkevent.NetworkEventStabiliser
import app.networkevent.StabiliserListener
import app.connection.ConnectionRepository
import app.hub.TriggerHub
import repository.NetworkStateRepository
import app.triggers.DeviceConnectionRepository

class ConnectionChangedMonitor(val deviceConnectionRepository: DeviceConnectionRepository,
                               networkStateRepository: NetworkStateRepository,
                               val networkEventStabiliser: NetworkEventStabiliser) : Trigger(),
    ConnectionRepository.Listener, StabiliserListener {

    var triggerCategory = TriggerCategory.CONNECTION_CHANGED_TRIGGER
    val triggerTypes = listOf(TriggerType.CONNECTION_CHANGED)
    override val triggerType get() = triggerCategory
    override val triggerEvents get() = triggerTypes

    init {
        // Set during construction, so the stabiliser can call back before any hub listener is
        // attached.
        networkEventStabiliser.eventListener = this
    }

    /**
     * Only the event is forwarded, and the connection itself is not inspected.
     */
    override fun onConnectionChanged(connection: DeviceConnection) {
        "onConnectionChanged() called with: connection = $connection"
        networkEventStabiliser.onEvent(NetworkEvent.CONNECTIVITY_CHANGE_UPDATED)
    }

    /**
     * While no listener is set the monitor is off the repository, so no connection events reach
     * the stabiliser.
     */
    override var listener: TriggerHub.TriggerListener? = null
        set(listener) {
        field = listener

        field?.also {
            deviceConnectionRepository.addListener(this)
        } ?: run {
            deviceConnectionRepository.removeListener(this)
        }
    }

    /**
     * Only this stabiliser callback reaches notifyTriggered, and raw connection changes never call
     * it directly.
     */
    override fun onEventStabilised() {
        notifyTriggered()
    }

}
