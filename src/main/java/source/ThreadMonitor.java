/*
 * Both calls act on the calling thread; the argument only supplies the tag, its id cut down to an
 * int.
 */
package source;

import android.net.TrafficStats;

/** Tags the traffic of the calling thread so that the SDK's traffic is counted apart. */
public class ThreadMonitor {
    public void tagThread(Thread thread) {
        TrafficStats.setThreadStatsTag((int) thread.getId());
    }

    public void untagThread(Thread thread) {
        TrafficStats.clearThreadStatsTag();
    }
}
