/*
 * Captures elapsedRealtime when constructed; for example, made at 5_000 and read at 5_750,
 * elapsedTime() returns 750.
 */
package app.throughput;

import android.os.SystemClock;

/** The UDP server-response job's clock: the time since the job was made, on the elapsedRealtime clock. */
public class ElapsedTimeClock {
    public final long startTime = SystemClock.elapsedRealtime();

    public long elapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
