/*
 * Watches telephony service state and display info on a dedicated handler thread and forwards
 * readings to a ServiceStateCallback. start() creates the thread and posts
 * ServiceStateListenerStarter, which registers a ServiceStateListener with the TelephonyManager.
 * stop() posts ServiceStateListenerStopper, which unregisters the listener and quits the thread.
 * The listener compares each reading with the last stored one: it calls the Detected method for
 * the first reading and the Changed method only when the value differs. The service state path
 * requires the instance to be a ServiceStateDetectorImpl, whose mapper turns the platform
 * ServiceState into an NrServiceState.
 */
package app.telephony.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import app.telephony.AppConfig;
import app.telephony.AppLogger;
import app.telephony.DeviceSdk;
import permissions.PermissionChecker;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ServiceStateDetector {

    /**
     * True until the first service state reading after start(); getAndSet in the listener makes
     * exactly one reading take the Detected path.
     */
    public final AtomicBoolean serviceStateFirst = new AtomicBoolean(true);

    public final AtomicBoolean displayInfoFirst = new AtomicBoolean(true);

    /**
     * Set by ServiceStateListenerStarter on the handler thread and read by
     * ServiceStateListenerStopper, so the stopper unregisters the same listener.
     */
    public PhoneStateListener listener;

    /**
     * Last reported readings, used as the comparison baseline; only the listener callbacks write
     * them.
     */
    public NrServiceState lastServiceState;
    public TelephonyDisplayInfo lastDisplayInfo;
    public ServiceStateCallback callback;

    public final TelephonyManager telephonyManager;
    public final PermissionChecker permissionChecker;
    public final AppConfig config;
    public Thread.UncaughtExceptionHandler exceptionHandler;
    public final DeviceSdk deviceSdk;

    public Handler handler;
    public HandlerThread handlerThread;


    public ServiceStateDetector(TelephonyManager telephonyManager,
                         DeviceSdk deviceSdk, PermissionChecker permissionChecker,
                         AppConfig settings, Thread.UncaughtExceptionHandler exceptionHandler) {
        this.telephonyManager = telephonyManager;
        this.deviceSdk = deviceSdk;
        this.permissionChecker = permissionChecker;
        this.config = settings;
        this.exceptionHandler = exceptionHandler;
    }

    public final void start(final Context context) {

        new StringBuilder().append("start() called with: context = [").append(context).append("]");

        // Both flags are reset so a restarted detector reports its first readings as Detected
        // again, not as changes against stale values.
        serviceStateFirst.set(true);
        displayInfoFirst.set(true);

        // Each start() creates a fresh thread and handler and overwrites these fields; stop() acts
        // only on the ones stored last.
        handlerThread = new HandlerThread("service-state-detector");

        handlerThread.setUncaughtExceptionHandler(this.exceptionHandler);

        handlerThread.start();

        // getLooper() blocks until the started thread has prepared its looper, so the handler is
        // bound to that thread.
        handler = new Handler(handlerThread.getLooper());

        // Registration runs on the handler thread; a listener built there with the default
        // constructor delivers its callbacks on that thread's looper.
        handler.post(new ServiceStateListenerStarter(this, telephonyManager));
    }

    /**
     * Does nothing before start() or after the thread has quit; otherwise unregistering and
     * quitting run on the handler thread after any work already queued.
     */
    public final void stop() {
        if (handler != null) {
            if (handlerThread.isAlive()) {
                handler.post(new ServiceStateListenerStopper(this, telephonyManager));
            }
        }
    }

    /**
     * PhoneStateListener that checks readings against the detector's stored last values before
     * calling the detector's current callback.
     */
    public static final class ServiceStateListener extends PhoneStateListener {

        public final ServiceStateDetector detector;

        public ServiceStateListener(ServiceStateDetector detector) {
            this.detector = detector;
        }

        @SuppressLint("MissingPermission")
        @Override
        public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            new StringBuilder().append("onDisplayInfoChanged() called with: telephonyDisplayInfo = [")
                    .append(telephonyDisplayInfo).append("]");

            super.onDisplayInfoChanged(telephonyDisplayInfo);

            // getAndSet(false) both reads and clears the flag, so only one call counts as the
            // first; later calls compare with lastDisplayInfo using TelephonyDisplayInfo.equals
            // and report only on a difference.
            final boolean first = detector.displayInfoFirst.getAndSet(false);

            if (first) {
                detector.lastDisplayInfo = telephonyDisplayInfo;
                final ServiceStateCallback callback = detector.callback;

                if (callback != null) {
                    callback.onDisplayInfoDetected(telephonyDisplayInfo);
                }
            } else if (!detector.lastDisplayInfo.equals(telephonyDisplayInfo)) {

                detector.lastDisplayInfo = telephonyDisplayInfo;

                final ServiceStateCallback callback = detector.callback;

                if (callback != null) {
                    callback.onDisplayInfoChanged(telephonyDisplayInfo);
                }
            }
        }

        @Override
        public final void onServiceStateChanged(final ServiceState serviceState) {
            // AppLogger.log only notifies its listeners; the message text built here is not passed
            // on.
            AppLogger.log("onServiceStateChanged() called with: serviceState = [" + serviceState + "]",
                    "ServiceStateDetector");

            super.onServiceStateChanged(serviceState);

            // This cast throws ClassCastException for any other subclass, because the mapper
            // exists only on ServiceStateDetectorImpl.
            final ServiceStateDetectorImpl detectorImpl = (ServiceStateDetectorImpl) detector;

            final NrServiceState nrServiceState = detectorImpl.mapper.map(serviceState);

            AppLogger.log("onNewServiceState() called with: serviceState = [" + serviceState + "]",
                    "ServiceStateProvider5g");

            // Same first/changed scheme as display info, but it compares mapped NrServiceState
            // values through their field-by-field equals.
            final boolean first = detectorImpl.serviceStateFirst.getAndSet(false);

            if (first) {
                detectorImpl.lastServiceState = nrServiceState;

                final ServiceStateCallback callback = detectorImpl.callback;

                if (callback != null) {
                    callback.onServiceStateDetected(nrServiceState);
                }

            } else if (!detectorImpl.lastServiceState.equals(nrServiceState)) {

                // The baseline changes only when a difference is reported, so identical repeats
                // produce no callback.
                detectorImpl.lastServiceState = nrServiceState;

                final ServiceStateCallback callback = detectorImpl.callback;

                if (callback != null) {
                    callback.onServiceStateChanged(nrServiceState);
                }
            }
        }
    }
}
