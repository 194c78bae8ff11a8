/*
 * Same as ClockNetworkEventReporter, but for service-state events: each timestamp is the clock's
 * elapsed time, so these events share the clock's zero point, the moment it was constructed.
 */
package app.throughput;

import app.telephony.monitor.ServiceStateReporter;
import net.galdatix.EventStore;

/**
 * Reports the wrapped clock's elapsed time to the ServiceStateReporter base. It keeps no time of
 * its own.
 */
public final class ClockServiceStateReporter extends ServiceStateReporter {
    public final ElapsedTimeClock clock;

    @Override
    public final long getTimestamp() {
        return this.clock.elapsedTime();
    }

    public ClockServiceStateReporter(ElapsedTimeClock clock, EventStore eventStore) {
        super(eventStore);
        this.clock = clock;
    }
}
