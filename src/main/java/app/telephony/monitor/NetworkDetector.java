/*
 * Owns one background polling thread that runs NetworkPollTask, which reads this detector's
 * dependencies and callback fields on every poll. start() and stop() manage that thread's
 * lifecycle.
 */
package app.telephony.monitor;

import java.util.concurrent.ThreadFactory;

public final class NetworkDetector {
    public final ThreadFactory threadFactory;
    public NetworkDependencies dependencies;

    public Thread thread;

    public NetworkChangeListener callback;

    public NetworkDetector(NetworkDependencies dependencies, NetworkEventReporter callback, ThreadFactory threadFactory) {
        this.dependencies = dependencies;
        this.callback = callback;
        this.threadFactory = threadFactory;
    }

    public final void start() {
        // A new thread is created only when none exists, the old one has finished, or the old one
        // is interrupted but still winding down; start() on a live, uninterrupted thread does
        // nothing.
        if(thread == null || !thread.isAlive() || thread.isInterrupted()) {
            thread = this.threadFactory.newThread(new NetworkPollTask(this));
            thread.setName("CONTINUOUS_NETWORK_DETECTOR_THREAD");
            thread.start();
        }
    }



    /**
     * Stopping only sets the interrupt flag; the poll task ends at its next loop check.
     */
    public final void stop() {
        if(thread != null && thread.isAlive()) {
            thread.interrupt();
        }
    }
}
