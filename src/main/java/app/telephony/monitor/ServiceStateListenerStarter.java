package app.telephony.monitor;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

public final class ServiceStateListenerStarter implements Runnable {

    public final ServiceStateDetector detector;
    public final TelephonyManager telephonyManager;

    public ServiceStateListenerStarter(final ServiceStateDetector detector, final TelephonyManager telephonyManager) {
        this.detector = detector;
        this.telephonyManager = telephonyManager;
    }

    /**
     * The listener is created here on the handler thread so its callbacks arrive on that thread's
     * looper.
     */
    @SuppressLint("InlinedApi")
    @Override
    public final void run() {
        if (this.telephonyManager != null) {
            detector.listener = new ServiceStateDetector.ServiceStateListener(detector);
            // 1 is PhoneStateListener.LISTEN_SERVICE_STATE. 1048577 also sets
            // LISTEN_DISPLAY_INFO_CHANGED (1048576).
            int events = 1;
            // service state together with display info changes
            if (detector.featureFlags.isAtLeastApi31() && detector.config.displayInfoEnabled) {
                events = 1048577;
            } else if (detector.featureFlags.isAtLeastApi30()) {
                final Boolean value = detector.executor.phoneStatePermitted();
                // A null permission result counts as not granted.
                if (value != null ? value.booleanValue() : false) {
                    events = 1048577;
                }
            }
            telephonyManager.listen(detector.listener, events);
        }
    }
}
