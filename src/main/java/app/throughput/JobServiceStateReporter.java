/*
 * Gives each service-state event the job's current elapsedTime(), read fresh on each call, so
 * these timestamps share a zero point with the job's network events.
 */
package app.throughput;

import app.telephony.monitor.ServiceStateReporter;
import net.galdatix.EventStore;

/**
 * Same as JobNetworkEventReporter, but it feeds a ServiceStateReporter instead.
 */
public final class JobServiceStateReporter extends ServiceStateReporter {
    public final BaseSpeedTestJob job;

    @Override
    public final long getTimestamp() {
        return this.job.elapsedTime();
    }

    public JobServiceStateReporter(BaseSpeedTestJob job, EventStore eventStore) {
        super(eventStore);
        this.job = job;
    }
}
