/*
 * Runs on the handler thread to unsubscribe the detector's listener and then quit that thread,
 * which ends the detector's work.
 */
package app.telephony.monitor;

import android.os.HandlerThread;
import android.telephony.TelephonyManager;

public final class ServiceStateListenerStopper implements Runnable {

    public final ServiceStateDetector detector;
    public final TelephonyManager telephonyManager;

    public ServiceStateListenerStopper(final ServiceStateDetector detector, final TelephonyManager telephonyManager) {
        this.detector = detector;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final void run() {
        if (this.telephonyManager != null) {
            // An event mask of 0 (LISTEN_NONE) removes every subscription for this listener.
            this.telephonyManager.listen(detector.listener, 0);
        }
        HandlerThread handlerThread = detector.handlerThread;
        if (handlerThread != null) {
            // quit() discards messages still queued, so anything posted after this never runs.
            handlerThread.quit();
        }
    }
}
