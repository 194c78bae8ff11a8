/*
 * Times network events by asking the job for elapsedTime() on each read, so the times count from
 * the job's latest onStart.
 */
package app.throughput;

import app.telephony.monitor.NetworkEventReporter;
import net.galdatix.EventStore;

/**
 * Supplies the job's elapsed time to NetworkEventReporter. It keeps no time of its own.
 */
public final class JobNetworkEventReporter extends NetworkEventReporter {
    public final BaseSpeedTestJob job;

    @Override
    public final long getTimestamp() {
        return this.job.elapsedTime();
    }

    public JobNetworkEventReporter(BaseSpeedTestJob job, EventStore eventStore) {
        super(eventStore);
        this.job = job;
    }
}
