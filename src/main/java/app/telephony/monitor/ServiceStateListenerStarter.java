/*
 * Runs on the detector's handler thread to create the listener and subscribe it to telephony
 * events. Service state is always requested. Display info changes are added in two cases: when
 * isAtLeastApi31 holds and display info is enabled in config, or when isAtLeastApi30 holds and
 * phone state permission is granted. With a null TelephonyManager nothing is registered and the
 * listener field stays unset.
 */
package app.telephony.monitor;

import android.annotation.SuppressLint;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class ServiceStateListenerStarter implements Runnable {

    public final ServiceStateDetector detector;
    public final TelephonyManager telephonyManager;

    public ServiceStateListenerStarter(final ServiceStateDetector detector, final TelephonyManager telephonyManager) {
        this.detector = detector;
        this.telephonyManager = telephonyManager;
    }

    @SuppressLint("InlinedApi")
    @Override
    public final void run() {
        if (this.telephonyManager != null) {
            detector.listener = new ServiceStateDetector.ServiceStateListener(detector);
            int events = PhoneStateListener.LISTEN_SERVICE_STATE;
            // service state together with display info changes
            if (detector.deviceSdk.isAtLeastApi31() && detector.config.displayInfoEnabled) {
                events = PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED;
            } else if (detector.deviceSdk.isAtLeastApi30()) {
                final Boolean value = detector.permissionChecker.phoneStatePermitted();
                // A null permission answer counts as not permitted, leaving only service state;
                // this path is also reached when the first check fails because display info is
                // disabled in config.
                if (value != null ? value.booleanValue() : false) {
                    events = PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED;
                }
            }
            // The listener field is set before this call so the stopper can later unsubscribe this
            // same object.
            telephonyManager.listen(detector.listener, events);
        }
    }
}
