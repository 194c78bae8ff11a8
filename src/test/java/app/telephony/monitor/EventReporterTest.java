package app.telephony.monitor;

import static org.junit.Assert.assertEquals;

import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import net.galdatix.EventRecord;
import net.galdatix.MemoryEventStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    @Test
    public void serviceStateAndDisplayInfoChangesAreRecordedWithTheirTimestamp() {
        MemoryEventStore store = new MemoryEventStore();
        ServiceStateReporter reporter = new ServiceStateReporter(store) {
            @Override
            public long getTimestamp() {
                return 1234L;
            }
        };
        reporter.onServiceStateDetected(new NrServiceState(0, 1, null, 3, 2));
        TelephonyDisplayInfo displayInfo = (TelephonyDisplayInfo) ShadowTelephonyManager.createTelephonyDisplayInfo(
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA);
        reporter.onDisplayInfoChanged(displayInfo);

        EventRecord state = store.events.get(0);
        assertEquals("SERVICE_STATE_DETECTED", state.name);
        assertEquals(1234L, state.time);
        assertEquals(new EventRecord.EventParam(3, "NR_STATE"), state.params[3]);
        assertEquals(new EventRecord.EventParam(null, "NR_BEARER"), state.params[2]);
        EventRecord display = store.events.get(1);
        assertEquals("DISPLAY_INFO_CHANGED", display.name);
        assertEquals(new EventRecord.EventParam(TelephonyManager.NETWORK_TYPE_LTE, "NETWORK_TYPE"), display.params[0]);
        assertEquals(new EventRecord.EventParam(TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA, "OVERRIDE_NETWORK_TYPE"), display.params[1]);
    }

    @Test
    public void networkDetectedThenChangedAreRecordedWithTypeAndSubtype() {
        MemoryEventStore store = new MemoryEventStore();
        NetworkEventReporter reporter = new NetworkEventReporter(store) {
            @Override
            public long getTimestamp() {
                return 99L;
            }
        };
        reporter.onNetworkDetected(new NetworkTypeInfo(1, -1));
        reporter.onNetworkChanged(new NetworkTypeInfo(0, TelephonyManager.NETWORK_TYPE_NR));

        assertEquals("NETWORK_DETECTED", store.events.get(0).name);
        assertEquals(new EventRecord.EventParam(1, "TYPE"), store.events.get(0).params[0]);
        EventRecord changed = store.events.get(1);
        assertEquals("NETWORK_CHANGED", changed.name);
        assertEquals(99L, changed.time);
        assertEquals(new EventRecord.EventParam(TelephonyManager.NETWORK_TYPE_NR, "SUBTYPE"), changed.params[1]);
    }
}
