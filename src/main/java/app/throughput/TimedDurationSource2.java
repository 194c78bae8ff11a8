package app.throughput;

import app.telephony.monitor.ServiceStateReporter;
import net.galdatix.EventStore;

/**
 * Same as TimedDurationSource, but it feeds a ServiceStateReporter instead.
 */
public final class TimedDurationSource2 extends ServiceStateReporter {
    public final BaseSpeedTestJob job;

    @Override
    public final long getTimestamp() {
        return this.job.elapsedTime();
    }

    public TimedDurationSource2(BaseSpeedTestJob job, EventStore eventStore) {
        super(eventStore);
        this.job = job;
    }
}
