/*
 * Concrete detector that adds the ServiceStateMapper the listener uses to turn each platform
 * ServiceState into an NrServiceState before comparing and reporting it.
 */
package app.telephony.monitor;

import android.telephony.TelephonyManager;

import app.telephony.AppConfig;
import app.telephony.DeviceSdk;
import permissions.PermissionChecker;

public final class ServiceStateDetectorImpl extends ServiceStateDetector {

    /**
     * Read by ServiceStateListener on every service state callback.
     */
    public final ServiceStateMapper mapper;

    public ServiceStateDetectorImpl(TelephonyManager telephonyManager, DeviceSdk deviceSdk,
                             PermissionChecker permissionChecker, AppConfig settings, ServiceStateMapper mapper,
                             Thread.UncaughtExceptionHandler exceptionHandler) {
        super(telephonyManager, deviceSdk, permissionChecker, settings, exceptionHandler);
        this.mapper = mapper;
    }
}
