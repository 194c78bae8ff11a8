/*
 * Wraps the platform TelephonyManager, which it takes from the application context that the SDK's
 * service locator holds. getInstance looks the manager up again on every call and returns a new
 * wrapper each time. It throws instead of wrapping null, so a caller that holds a wrapper can use
 * getTelephonyManager without checking for null.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.telephony.SdkSingletons;

/** The default TelephonyManager of the application that the SDK's locator holds. */
final class TUTelephonyManager {
    private final TelephonyManager telephonyManager;

    private TUTelephonyManager(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    static TUTelephonyManager getInstance() throws TUTelephonyManagerException {
        Context context = SdkSingletons.getServiceLocator().getAppContext();
        // A missing context and a missing telephony service both end up as null here, so both
        // cases throw the one exception below.
        TelephonyManager telephonyManager = context == null ? null : context.getSystemService(TelephonyManager.class);
        if (telephonyManager == null) {
            throw new TUTelephonyManagerException("No TelephonyManager");
        }
        return new TUTelephonyManager(telephonyManager);
    }

    TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }
}
