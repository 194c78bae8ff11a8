package app.network;

import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.galdatix.EventRecord;

import speedtest.BaseTest;

import util.AndroidVersionKt;

/**
 * Runnable test thread
 */
public final class DownloadRunnable implements Runnable {
    public final DownloadTest test;

    @Override
    public final void run() {
        EventRecord.EventParam param = new EventRecord.EventParam(Thread.currentThread().getName(), "THREAD_NAME");
        EventRecord.EventParam[] params = {param};
        InputStream in = null;
        HttpURLConnection con = null;

        try {
            // The thread is registered before it blocks on the latch. The finally block
            // unregisters it on every exit path.
            test.threadTracker.tagThread(Thread.currentThread());
            // Every thread waits here so that all of them start downloading together.
            test.startLatch.await();
            test.sendEvent("THREAD_STARTED", params);
            con = test.connector.openConnection();

            // Record start time if not already recorded
            if (!test.startRecorded.getAndSet(true)) {
                test.startTimeMillis = SystemClock.elapsedRealtime();
            }

            // con is null if opening failed. The NullPointerException is caught below and
            // recorded.
            con.connect();
            byte buffer[] = new byte[8192]; // Download buffer
            URL url = new URL(test.connector.config.url);
            int len;
            BufferedInputStream bis;
            // The data is read from con, with its timeouts, encoding and socket factory.
            bis = new BufferedInputStream(con.getInputStream());
            in = bis; // Set the stream reference so it gets closed
            // The first block is left out of both the count and the timing.
            bis.read(buffer); // The first block is read but not counted

            while (!Thread.currentThread().isInterrupted()) {
                len = bis.read(buffer);
                if (len == -1 || test.stopped) {
                    break; // reached end of stream, or test stopped
                }
                // When the budget is used up, the report task is scheduled to run immediately. A
                // scheduler that rejects it is ignored.
                if (test.exceeded(BaseTest.Phase.DOWNLOAD)) {
                    test.cancelTimers();
                    test.finish();
                    try {
                        test.scheduler.schedule(test.task, 0L);
                    } catch (IllegalStateException e) {
                    }
                    break;
                }

                DownloadTest.updateProgress(test, len);

                if (test.reachedThreshold(BaseTest.Phase.DOWNLOAD)) {
                    test.thresholdReached.set(true);
                    test.sendEvent("DOWNLOAD_THRESHOLD_REACHED", params);
                    break;
                }
            }
        } catch (Exception e) {
            test.eventSink.addException(e, SystemClock.elapsedRealtime() - test.startMillis);
        } finally {
            test.threadTracker.untagThread(Thread.currentThread());
            AndroidVersionKt.closeQuietly(in);
            if (con != null) {
                con.disconnect();
            }
            // Every thread calls this on exit, but the report is scheduled only once.
            test.scheduleReport();
        }

        test.sendEvent("THREAD_FINISHED", params);

        // The flag is shared, so every thread finishing after any one of them hit the threshold
        // calls startPhase.
        if (test.thresholdReached.get()) {
            test.startPhase(BaseTest.Phase.DOWNLOAD);
        }
    }


    /**
     * Creates the download thread body for the given test.
     *
     * @param test The test this thread downloads for
     */
    public DownloadRunnable(DownloadTest test) {
        this.test = test;
    }
}
