/*
 * Stamps network events with the milliseconds since a download test began: getTimestamp subtracts
 * test.startMillis from elapsedRealtime, so startMillis must be read from that same clock. For
 * example, a start of 120000 and a clock reading of 123500 stamp an event at 3500.
 */
package app.network;

import android.os.SystemClock;

import net.galdatix.EventStore;

import app.telephony.monitor.NetworkEventReporter;

/**
 * Reporter whose timestamps are relative to the start of a download test.
 */
public final class NetworkEventTimer extends NetworkEventReporter {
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
    public NetworkEventTimer(DownloadTest test, EventStore eventSink) {
        super(eventSink);
        this.test = test;
    }

}
