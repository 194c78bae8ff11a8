package app.throughput;

import app.telephony.monitor.NetworkEventReporter;
import net.galdatix.EventStore;

/**
 * Variant of ElapsedDurationSource that reports the mapper's elapsed time to a
 * NetworkEventReporter.
 */
public final class ElapsedDurationSource2 extends NetworkEventReporter {
    public final UdpProgressResultMapper mapper;

    @Override
    public final long getTimestamp() {
        return this.mapper.elapsedTime();
    }

    public ElapsedDurationSource2(UdpProgressResultMapper mapper, EventStore eventStore) {
        super(eventStore);
        this.mapper = mapper;
    }
}
