/*
 * Checks how service-state and network events reach a MemoryEventStore. First,
 * ClockServiceStateReporter and ClockNetworkEventReporter are called directly, with timestamps
 * from the shadow elapsed-time clock. Then NetworkDetector and ServiceStateDetectorImpl are driven
 * by shadow system services. A detector reports the first value it sees as DETECTED and each later
 * differing value as CHANGED. Each record holds a name, a time and a positional array of named
 * params. The detector tests fix getTimestamp and wait for the detectors' background threads.
 */
package app.telephony.monitor;

import static org.junit.Assert.assertEquals;

import static network.SubscriptionInfoProviderTest.answering;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import app.permission.PermissionGate;
import app.telephony.AppConfig;
import app.telephony.DeviceSdk;
import app.telephony.ThreadExceptionHandler;
import app.throughput.ClockServiceStateReporter;
import app.throughput.ClockNetworkEventReporter;
import app.throughput.ElapsedTimeClock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.galdatix.EventRecord;
import net.galdatix.MemoryEventStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    @Test
    public void serviceStateAndDisplayInfoChangesAreRecordedWithTheirTimestamp() {
        MemoryEventStore store = new MemoryEventStore();
        ServiceStateReporter reporter = new ClockServiceStateReporter(new ElapsedTimeClock(), store);
        // The record's time comes from this clock, so it is the 1234 ms advanced here.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1234));
        // Params keep the constructor's order: position 2 holds the null bearer and position 3 the
        // NR state 3, so a null value is still recorded under its name.
        reporter.onServiceStateDetected(new NrServiceState(0, 1, null, 3, 2));
        // Robolectric's helper is cast here to TelephonyDisplayInfo.
        TelephonyDisplayInfo displayInfo = (TelephonyDisplayInfo) ShadowTelephonyManager.createTelephonyDisplayInfo(
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA);
        reporter.onDisplayInfoChanged(displayInfo);

        EventRecord state = store.events.get(0);
        assertEquals("SERVICE_STATE_DETECTED", state.name);
        assertEquals(1234L, state.time);
        assertEquals(new EventRecord.EventParam(3, "NR_STATE"), state.params[3]);
        assertEquals(new EventRecord.EventParam(null, "NR_BEARER"), state.params[2]);
        // Display info is a separate second event, with the network type at position 0 and the
        // override type at position 1.
        EventRecord display = store.events.get(1);
        assertEquals("DISPLAY_INFO_CHANGED", display.name);
        assertEquals(new EventRecord.EventParam(TelephonyManager.NETWORK_TYPE_LTE, "NETWORK_TYPE"), display.params[0]);
        assertEquals(new EventRecord.EventParam(TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA, "OVERRIDE_NETWORK_TYPE"), display.params[1]);
    }

    @Test
    public void networkDetectedThenChangedAreRecordedWithTypeAndSubtype() {
        MemoryEventStore store = new MemoryEventStore();
        NetworkEventReporter reporter = new ClockNetworkEventReporter(new ElapsedTimeClock(), store);
        ShadowSystemClock.advanceBy(Duration.ofMillis(99));
        reporter.onNetworkDetected(new NetworkTypeInfo(1, -1));
        // A call with a different type and subtype is recorded as a change rather than a
        // detection.
        reporter.onNetworkChanged(new NetworkTypeInfo(0, TelephonyManager.NETWORK_TYPE_NR));

        assertEquals("NETWORK_DETECTED", store.events.get(0).name);
        assertEquals(new EventRecord.EventParam(1, "TYPE"), store.events.get(0).params[0]);
        EventRecord changed = store.events.get(1);
        assertEquals("NETWORK_CHANGED", changed.name);
        // Both events share time 99, since the clock doesn't move between them.
        assertEquals(99L, changed.time);
        assertEquals(new EventRecord.EventParam(TelephonyManager.NETWORK_TYPE_NR, "SUBTYPE"), changed.params[1]);
    }

    /**
     * Keeps only the event names, in recording order, so whole sequences can be compared.
     */
    private static List<String> names(MemoryEventStore store) {
        List<String> names = new ArrayList<>();
        for (EventRecord record : store.events) {
            names.add(record.name);
        }
        return names;
    }

    @Test
    public void detectorReportsTheNetworkTypeThenItsChange() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network is active before the detector starts, so the first report is
        // NETWORK_DETECTED with the Wi-Fi type.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MemoryEventStore store = new MemoryEventStore();
        // Thread::new is the thread factory, so the detector runs on a plain thread that the test
        // later joins through detector.thread.
        NetworkDetector detector = new NetworkDetector(new NetworkDependencies(new PermissionGate(answering(true)), manager),
                new NetworkEventReporter(store) {
                    @Override
                    public long getTimestamp() {
                        return 5L;
                    }
                }, Thread::new);
        detector.start();
        // The detector reports from its own thread, so the test polls the store instead of
        // asserting at once.
        awaitEvents(store, 1);
        // Switching to LTE mobile data is the change the detector must pick up.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        awaitEvents(store, 2);
        detector.stop();
        // Waits up to 2 s for the detector's thread to end after stop.
        detector.thread.join(2000);

        assertEquals(Arrays.asList("NETWORK_DETECTED", "NETWORK_CHANGED"), names(store));
        assertEquals(new EventRecord.EventParam(ConnectivityManager.TYPE_WIFI, "TYPE"), store.events.get(0).params[0]);
        assertEquals(new EventRecord.EventParam(TelephonyManager.NETWORK_TYPE_LTE, "SUBTYPE"), store.events.get(1).params[1]);
    }

    /**
     * Polls every 20 ms for at most 100 tries, about 2 s, and returns quietly on a timeout,
     * leaving the assertions to show what is missing.
     */
    private static void awaitEvents(MemoryEventStore store, int count) throws InterruptedException {
        for (int i = 0; i < 100 && store.events.size() < count; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void detectorReportsServiceStateAndDisplayInfoFirstDetectedThenChanged() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        AppConfig config = new AppConfig();
        // Display info reporting is turned on, so the display info set below is recorded.
        config.displayInfoEnabled = true;
        MemoryEventStore store = new MemoryEventStore();
        ServiceStateDetectorImpl detector = new ServiceStateDetectorFactory(new DeviceSdk(), answering(true), config,
                new ServiceStateMapper(), new ThreadExceptionHandler()).createDetector(telephonyManager);
        // The reporter is swapped in before start, so every event goes to the test's store with
        // time 7.
        detector.callback = new ServiceStateReporter(store) {
            @Override
            public long getTimestamp() {
                return 7L;
            }
        };
        detector.start(context);
        // Runs the work that start posted to the handler thread before any state is set.
        shadowOf(detector.handlerThread.getLooper()).idle();

        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(telephonyManager).setServiceState(inService);
        // The same in-service state set twice gives a single DETECTED event, because an unchanged
        // value is not reported again.
        shadowOf(telephonyManager).setServiceState(inService);
        ServiceState outOfService = new ServiceState();
        outOfService.setState(ServiceState.STATE_OUT_OF_SERVICE);
        // Out of service differs from the last state, giving SERVICE_STATE_CHANGED with STATE at
        // position 0.
        shadowOf(telephonyManager).setServiceState(outOfService);
        // The first display info seen is reported as DISPLAY_INFO_DETECTED.
        shadowOf(telephonyManager).setTelephonyDisplayInfo(ShadowTelephonyManager.createTelephonyDisplayInfo(
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA));
        detector.stop();
        detector.handlerThread.join(2000);
        // Stop must end the handler thread; the join waits up to 2 s before the test checks that
        // the thread has died.
        assertEquals(false, detector.handlerThread.isAlive());

        assertEquals(Arrays.asList("SERVICE_STATE_DETECTED", "SERVICE_STATE_CHANGED", "DISPLAY_INFO_DETECTED"), names(store));
        assertEquals(new EventRecord.EventParam(ServiceState.STATE_OUT_OF_SERVICE, "STATE"), store.events.get(1).params[0]);
        // The third event carries the overridden 7, not the clock's time.
        assertEquals(7L, store.events.get(2).time);
    }
}
