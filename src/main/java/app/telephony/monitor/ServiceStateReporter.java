/*
 * Turns service state and display info callbacks into stored events. The two service state
 * callbacks go through reportServiceState, and the two display info callbacks go through
 * reportDisplayInfo. Within each pair the calls differ only in event name. Each event carries the
 * subclass's getTimestamp() value.
 */
package app.telephony.monitor;

import android.annotation.SuppressLint;
import android.telephony.TelephonyDisplayInfo;

import net.galdatix.EventRecord;
import net.galdatix.EventStore;

public abstract class ServiceStateReporter implements ServiceStateCallback {

    public EventStore eventStore;

    public ServiceStateReporter(final EventStore eventStore) {
        this.eventStore = eventStore;
    }

    @Override
    public final void onDisplayInfoDetected(TelephonyDisplayInfo telephonyDisplayInfo) {
        new StringBuilder().append("onDisplayInfoDetected() called with: telephonyDisplayInfo = [")
                .append(telephonyDisplayInfo).append("]");

        reportDisplayInfo("DISPLAY_INFO_DETECTED", telephonyDisplayInfo);
    }

    @Override
    public final void onServiceStateChanged(NrServiceState nrServiceState) {
        nrServiceState.toString();
        reportServiceState("SERVICE_STATE_CHANGED", nrServiceState);
    }

    @Override
    public final void onServiceStateDetected(NrServiceState nrServiceState) {
        nrServiceState.toString();
        reportServiceState("SERVICE_STATE_DETECTED", nrServiceState);
    }


    /**
     * The NewApi lint check is suppressed here; these getters are reached only through display
     * info callbacks, which the listener registers only after its API checks.
     */
    @SuppressLint("NewApi")
    public final void reportDisplayInfo(final String eventName, final TelephonyDisplayInfo displayInfo) {

        final EventRecord.EventParam overrideNetworkTypeParam =
                new EventRecord.EventParam(displayInfo.getOverrideNetworkType(), "OVERRIDE_NETWORK_TYPE");

        final EventRecord.EventParam networkTypeParam =
                new EventRecord.EventParam(displayInfo.getNetworkType(), "NETWORK_TYPE");

        // Stored order is NETWORK_TYPE then OVERRIDE_NETWORK_TYPE, not the order in which the
        // parameters were built.
        final EventRecord.EventParam[] params = {networkTypeParam, overrideNetworkTypeParam};

        eventStore.addEvent(eventName, params, this.getTimestamp());
    }


    /**
     * Records all five NrServiceState fields in the fixed order state, status, bearer, NR state,
     * frequency range; absent NR values are passed through as null Integers.
     */
    public final void reportServiceState(final String eventName, final NrServiceState nrServiceState) {

        final EventRecord.EventParam stateParam =
                new EventRecord.EventParam(nrServiceState.state, "STATE");

        final EventRecord.EventParam nrStatusParam =
                new EventRecord.EventParam(nrServiceState.nrStatus, "NR_STATUS");

        final EventRecord.EventParam nrBearerParam =
                new EventRecord.EventParam(nrServiceState.nrBearer, "NR_BEARER");

        final EventRecord.EventParam nrStateParam =
                new EventRecord.EventParam(nrServiceState.nrState, "NR_STATE");

        final EventRecord.EventParam nrFrequencyRangeParam =
                new EventRecord.EventParam(nrServiceState.nrFrequencyRange, "NR_FREQUENCY_RANGE");

        EventRecord.EventParam[] params = {stateParam, nrStatusParam, nrBearerParam, nrStateParam, nrFrequencyRangeParam};

        eventStore.addEvent(eventName, params, this.getTimestamp());
    }

    @Override
    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        new StringBuilder().append("onDisplayInfoChanged() called with: telephonyDisplayInfo = [")
                .append(telephonyDisplayInfo).append("]");
        reportDisplayInfo("DISPLAY_INFO_CHANGED", telephonyDisplayInfo);
    }

    /**
     * Called once per stored event by both report methods, so its unit sets the time scale of
     * every service state and display info event.
     */
    public abstract long getTimestamp();
}
