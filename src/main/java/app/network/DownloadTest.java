package app.network;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import config.SpeedTestConfig;

import net.galdatix.EventRecord;
import net.galdatix.EventStore;
import net.galdatix.MemoryEventStore;

import app.telephony.monitor.NetworkDetector;
import app.telephony.monitor.ServiceStateDetector;
import app.telephony.monitor.ServiceStateDetectorImpl;

import settings.NetworkSettings;

import speedtest.BaseTest;
import speedtest.ReportTask;

import app.telephony.AppConfig;
import app.telephony.DeviceSdk;

import source.ThreadMonitor;

/**
 * An HTTP download throughput test.
 */

public final class DownloadTest extends BaseTest {
    public final TelephonyManager telephony;
    public final Context context;
    public final NetworkSettings networkSettings;
    public EventStore eventSink;
    public NetworkDetector networkDetector;
    public ServiceStateDetector serviceStateDetector;
    public final DeviceSdk deviceSdk;
    public final ThreadMonitor threadTracker;
    public ThreadFactory threadFactory;
    public PlainConnector connector;
    public final AppConfig appConfig;

    // Base time of the timestamps attached to events
    public long startMillis = 0;

    // The threshold reached flag is set when a thread reaches the threshold
    public AtomicBoolean thresholdReached = new AtomicBoolean(false);

    public DownloadTest(Context context, TelephonyManager telephony, NetworkSettings networkSettings, long budgetMillis, int bytesThreshold, SpeedTestConfig speedTestConfig,
                 MemoryEventStore eventSink, NetworkDetector networkDetector, ServiceStateDetectorImpl serviceStateDetector, DeviceSdk deviceSdk, ThreadMonitor threadTracker, AppConfig appConfig, ThreadFactory threadFactory) {
        super(budgetMillis, bytesThreshold, speedTestConfig);
        this.context = context;
        this.telephony = telephony;
        this.networkSettings = networkSettings;
        this.eventSink = eventSink;
        this.networkDetector = networkDetector;
        this.serviceStateDetector = serviceStateDetector;
        this.deviceSdk = deviceSdk;
        this.threadTracker = threadTracker;
        this.threadFactory = threadFactory;
        // This one task serves both the delayed report and the immediate run when the budget is
        // exceeded.
        this.task = new ReportTask(this, Phase.DOWNLOAD);
        this.appConfig = appConfig;
    }

    /**
     * Stops the subtests and completes the test
     */
    @Override
    public final String onStop() {
        // These detectors are plain fields and may be null.
        if (networkDetector != null) {
            networkDetector.stop();
        }
        if (serviceStateDetector != null) {
            serviceStateDetector.stop();
        }
        // STOP is sent before serializing, so it appears in the returned JSON.
        sendEvent("STOP", null);
        return eventSink.toJson();
    }

    /**
     * Post an event to the event store, using a timestamp relative to the
     * test start time.
     */
    public final void sendEvent(String type, EventRecord.EventParam[] params) {
        // Timestamps are relative to startMillis. While startMillis is 0, they are raw
        // elapsedRealtime values.
        eventSink.addEvent(type, params, SystemClock.elapsedRealtime() - startMillis);
    }

    /**
     * Schedules the report task, once
     */
    public final void scheduleReport() {
        // getAndSet means only the first of several concurrent callers schedules the task.
        boolean wasScheduled = reportScheduled.getAndSet(true);
        if (!wasScheduled) {
            scheduler.schedule(task, reportDelayMillis);
        }
    }

    /**
     * Records the bytes received by a thread. The first call only marks the
     * arrival of data; later calls add to the byte count and record a sample
     * at most every 30 ms.
     */
    public static void updateProgress(DownloadTest test, int bytesRead) {
        long now;
        long firstDataDuration;
        long elapsedTimeMillis;

        boolean hasPendingSamples;
        boolean isFirstData;
        boolean isRunning;
        boolean isSampleRateExceeded;
        long elapsedSinceLastUpdate;

        synchronized (test) {
            // For every updateProgress event from the connection thread..
            hasPendingSamples = !test.pendingSamples.isEmpty();
        }
        // Bytes are recorded only while samples are pending and the test has not stopped.
        if (hasPendingSamples && !test.stopped) {
            now = SystemClock.elapsedRealtime();

            // If this is the first update, set the timeToFirstData
            isFirstData = !test.firstDataReceived.getAndSet(true);
            // The first call records timing only, and its bytesRead is not added to bytesReceived.
            if (isFirstData) {
                // Measured from the first thread's start time. For example, a start of 1000 and
                // now of 1250 give 250 ms.
                firstDataDuration = now - test.startTimeMillis;
                test.result.timeToFirstData = firstDataDuration;
                test.firstDataMillis = now;
                if (test.callback != null) {
                    test.callback.onResult(test.result);
                }
                test.sendEvent("DATA_TRANSFER_STARTED", null);
                test.scheduleReport();
            } else {
                // Increment bytes downloaded, record the sample if the sample interval passed
                synchronized (test) {
                    test.bytesReceived += bytesRead;
                }
                isRunning = !test.stopped; // Check if we're still running before processing sampling data
                if (isRunning) {
                    synchronized (test) {
                        elapsedSinceLastUpdate = now - test.lastUpdateMillis;
                        // A sample is taken only after more than 30 ms. With a last update at
                        // 1000, a now of 1031 samples and a now of 1030 does not.
                        isSampleRateExceeded = elapsedSinceLastUpdate > 30L;
                    }
                    if (isSampleRateExceeded) {
                        synchronized (test) {
                            test.lastUpdateMillis = now;
                        }
                        // Elapsed time is counted from the first data, not from the test start.
                        elapsedTimeMillis = now - test.firstDataMillis;
                        synchronized (test.result) {
                            test.result.elapsedTime = elapsedTimeMillis;
                            test.result.elapsedTimes.add(elapsedTimeMillis);
                        }
                        // Each sample appends one elapsed time and one byte count.
                        long received = test.bytesReceived;
                        synchronized (test.result) {
                            test.result.totalBytes = received;
                            test.result.byteCounts.add(received);
                        }
                        test.recordSample();
                    }
                }
            }
        }
    }
}
