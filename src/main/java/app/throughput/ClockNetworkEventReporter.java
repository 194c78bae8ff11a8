/*
 * Supplies NetworkEventReporter's timestamp from an ElapsedTimeClock, so network events are timed
 * from when that clock was made rather than from a job's start.
 */
package app.throughput;

import app.telephony.monitor.NetworkEventReporter;
import net.galdatix.EventStore;

/**
 * Variant of ClockServiceStateReporter that reports the clock's elapsed time to a
 * NetworkEventReporter.
 */
public final class ClockNetworkEventReporter extends NetworkEventReporter {
    public final ElapsedTimeClock clock;

    @Override
    public final long getTimestamp() {
        return this.clock.elapsedTime();
    }

    public ClockNetworkEventReporter(ElapsedTimeClock clock, EventStore eventStore) {
        super(eventStore);
        this.clock = clock;
    }
}
