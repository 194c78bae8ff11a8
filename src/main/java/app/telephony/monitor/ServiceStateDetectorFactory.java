/*
 * Holds the shared dependencies for service state detection and builds a ServiceStateDetectorImpl
 * for a given TelephonyManager. Each manager gets its own detector with the same device,
 * permission, config, mapper and exception handler. The ThreadExceptionHandler passed in is kept
 * as the uncaught-exception handler that each detector installs on its handler thread.
 */
package app.telephony.monitor;

import android.telephony.TelephonyManager;

import app.telephony.AppConfig;
import app.telephony.DeviceSdk;
import app.telephony.ThreadExceptionHandler;
import permissions.PermissionChecker;

public final class ServiceStateDetectorFactory {

    public final DeviceSdk deviceSdk;
    public final PermissionChecker permissionChecker;
    public final AppConfig config;
    public final ServiceStateMapper serviceStateMapper;
    public final Thread.UncaughtExceptionHandler exceptionHandler;

    public ServiceStateDetectorFactory(DeviceSdk deviceSdk, PermissionChecker permissionChecker,
                                       AppConfig config, ServiceStateMapper serviceStateMapper, ThreadExceptionHandler threadExceptionHandler) {
        this.deviceSdk = deviceSdk;
        this.permissionChecker = permissionChecker;
        this.config = config;
        this.serviceStateMapper = serviceStateMapper;
        this.exceptionHandler = threadExceptionHandler;
    }

    /**
     * Each call returns a fresh detector with nothing cached; the detector does no work until its
     * start() is called with a context.
     */
    public final ServiceStateDetectorImpl createDetector(TelephonyManager telephonyManager) {
        return new ServiceStateDetectorImpl(telephonyManager,
                this.deviceSdk, this.permissionChecker, this.config, this.serviceStateMapper,
                this.exceptionHandler);
    }
}
