package app.throughput;

import app.telephony.monitor.ServiceStateReporter;
import net.galdatix.EventStore;

/**
 * Reports the wrapped mapper's elapsed time to the ServiceStateReporter base. It keeps no clock of
 * its own.
 */
public final class ElapsedDurationSource extends ServiceStateReporter {
    public final UdpProgressResultMapper mapper;

    @Override
    public final long getTimestamp() {
        return this.mapper.elapsedTime();
    }

    public ElapsedDurationSource(UdpProgressResultMapper mapper, EventStore eventStore) {
        super(eventStore);
        this.mapper = mapper;
    }
}
