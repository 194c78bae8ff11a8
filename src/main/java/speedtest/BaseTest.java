/*
 * Shared bookkeeping for a timed, multi-threaded throughput test, with subclasses supplying
 * onStop. A test can end by three routes: the last sample slot is taken, a thread calls
 * startPhase, or the ReportTask calls it. All three lead to finish, whose atomic flag makes sure
 * the callback gets the final result only once. The timer is cancelled before finishing, so no
 * further scheduled report runs.
 */
package speedtest;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import config.SpeedTestConfig;

/**
 * The state of a multi-threaded speed test. The test's threads wait on {@link #startLatch}, then
 * count bytes and take samples until the samples run out, the byte threshold is reached or the
 * time budget is used up; {@link #finish} then stops the test and hands the result to the callback.
 */
public abstract class BaseTest {
    public enum Phase { DOWNLOAD, UPLOAD }

    public interface Callback {
        /** Called at the first data, and once more with the final result when {@link #stopped}. */
        void onResult(Result result);
    }

    /** What the test measured; the samples are the elapsed times and the byte counts at them. */
    public static final class Result {
        public long timeToFirstData;
        public long elapsedTime;
        public final List<Long> elapsedTimes = new ArrayList<>();
        public long totalBytes;
        public final List<Long> byteCounts = new ArrayList<>();
        public String ip;
        public String host;
        /** The events recorded during the test, as JSON; set when the test finishes. */
        public String events;
    }

    public final long budgetMillis;
    public final int bytesThreshold;
    /**
     * A count of one: a single countDown releases every waiting thread at once.
     */
    public final CountDownLatch startLatch = new CountDownLatch(1);
    /**
     * Guards startTimeMillis; until it is true, exceeded always returns false.
     */
    public final AtomicBoolean startRecorded = new AtomicBoolean(false);
    public volatile long startTimeMillis;
    public volatile boolean stopped;
    /**
     * A daemon timer, so a pending report never keeps the process alive. Once cancelled, it cannot
     * schedule again; Timer throws IllegalStateException.
     */
    public final Timer scheduler = new Timer(true);
    public TimerTask task;
    public final AtomicBoolean reportScheduled = new AtomicBoolean(false);
    /** The report runs this long after the first data, at the end of the budget. */
    public long reportDelayMillis;
    /**
     * One token for each allowed sample; its size is the number of samples still to take.
     */
    public final Queue<Integer> pendingSamples = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean firstDataReceived = new AtomicBoolean(false);
    public long firstDataMillis;
    public long bytesReceived;
    public long lastUpdateMillis;
    public Callback callback;
    public final Result result = new Result();
    private final AtomicBoolean finished = new AtomicBoolean(false);

    protected BaseTest(long budgetMillis, int bytesThreshold, SpeedTestConfig sampler) {
        this.budgetMillis = budgetMillis;
        this.bytesThreshold = bytesThreshold;
        // The report delay starts equal to the whole budget.
        this.reportDelayMillis = budgetMillis;
        // With maxSamples 3 the queue holds 0, 1 and 2, so the third recordSample finishes the
        // test. With 0 it starts empty, and the first recordSample finishes it.
        for (int i = 0; i < sampler.maxSamples; i++) {
            pendingSamples.add(i);
        }
    }

    /** True once the budget has passed since the first thread started. */
    public boolean exceeded(Phase phase) {
        // Elapsed realtime is monotonic. For example, a budget of 10000 with a start at 5000 gives
        // false at 15000 and true at 15001.
        return startRecorded.get() && SystemClock.elapsedRealtime() - startTimeMillis > budgetMillis;
    }

    /** True once the test has received the bytes it needs; a threshold of 0 has none. */
    public synchronized boolean reachedThreshold(Phase phase) {
        // With a threshold of 1000, 999 bytes gives false and 1000 bytes gives true.
        return bytesThreshold > 0 && bytesReceived >= bytesThreshold;
    }

    /** Takes one sample slot; the test finishes when the last one is taken. */
    public void recordSample() {
        // poll on an empty queue returns null, so calls after the last slot still reach finish,
        // which then returns at once.
        pendingSamples.poll();
        if (pendingSamples.isEmpty()) {
            cancelTimers();
            finish();
        }
    }

    /** A thread has ended the phase; the phase's result is final. */
    public void startPhase(Phase phase) {
        // Cancels the timer first so that a pending ReportTask does not fire after this; finish is
        // guarded either way.
        cancelTimers();
        finish();
    }

    public void cancelTimers() {
        scheduler.cancel();
    }

    /** Stops the test and hands on the final result, once. */
    public void finish() {
        // getAndSet makes the check and the mark one atomic step, so two threads calling at the
        // same time cannot both get past it.
        if (finished.getAndSet(true)) {
            return;
        }
        // stopped is volatile and set before onStop and the callback run, so other threads see the
        // stop without locking.
        stopped = true;
        result.events = onStop();
        // Without a callback, the result is still filled in, but no one is told.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /** Stops the test's monitors and gives its events as JSON. */
    public abstract String onStop();
}
