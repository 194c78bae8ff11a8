/*
 * Receives service state and display info readings: a Detected call for the first reading of each
 * kind, then a Changed call for each differing reading.
 */
package app.telephony.monitor;

import android.telephony.TelephonyDisplayInfo;

public interface ServiceStateCallback {

    void onServiceStateChanged(NrServiceState nrServiceState);

    void onServiceStateDetected(NrServiceState nrServiceState);

    void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo);

    void onDisplayInfoDetected(TelephonyDisplayInfo telephonyDisplayInfo);
}
