package app.network;

import android.os.SystemClock;

import net.galdatix.EventStore;

import app.telephony.monitor.ServiceStateReporter;

/**
 * Reporter whose timestamps are relative to the start of a download test.
 */
public final class DownloadTimer extends ServiceStateReporter {
    public final DownloadTest test;

    /**
     * Returns the time elapsed since the test's start time
     *
     * @return The elapsed time in milliseconds
     */
    @Override
    public final long getTimestamp() {
        // Milliseconds since test.startMillis on the elapsedRealtime clock, which does not jump
        // when the wall clock is changed.
        return SystemClock.elapsedRealtime() - test.startMillis;
    }

    /**
     * Constructs a reporter timed by the specified test.
     *
     * @param test The test whose start time is used
     */
    public DownloadTimer(DownloadTest test, EventStore eventStore) {
        super(eventStore);
        this.test = test;
    }

}
