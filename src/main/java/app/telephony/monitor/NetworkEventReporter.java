/*
 * Turns network callbacks into stored events. Both callbacks funnel into reportNetworkEvent, which
 * records type and subtype as two parameters under an event name. Each event is stamped with the
 * subclass's getTimestamp() value.
 */
package app.telephony.monitor;

import net.galdatix.EventRecord;
import net.galdatix.EventStore;

public abstract class NetworkEventReporter implements NetworkChangeListener {

    public EventStore eventStore;

    public NetworkEventReporter(final EventStore eventStore) {
        this.eventStore = eventStore;
    }

    @Override
    public final void onNetworkDetected(NetworkTypeInfo networkTypeInfo) {
        this.reportNetworkEvent("NETWORK_DETECTED", networkTypeInfo);
    }

    @Override
    public void onNetworkChanged(NetworkTypeInfo networkTypeInfo) {
        this.reportNetworkEvent("NETWORK_CHANGED", networkTypeInfo);
    }

    /**
     * Parameters are stored in the fixed order TYPE then SUBTYPE; a reading with no active network
     * arrives here as -1 for both.
     */
    public final void reportNetworkEvent(final String eventName, final NetworkTypeInfo networkTypeInfo) {
        final EventRecord.EventParam typeParam = new EventRecord.EventParam(networkTypeInfo.networkType, "TYPE");
        final EventRecord.EventParam subtypeParam = new EventRecord.EventParam(networkTypeInfo.subtype, "SUBTYPE");
        this.eventStore.addEvent(eventName, new EventRecord.EventParam[]{typeParam, subtypeParam}, getTimestamp());
    }

    /**
     * Supplies the time value stored with each event; the subclass decides its unit.
     */
    public abstract long getTimestamp();
}
