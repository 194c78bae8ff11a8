/*
 * Counts connection changes atomically, so calls from several threads each get a distinct number,
 * and logs each change at the INFO code's low priority, Log.DEBUG.
 */
package com.raltatia.sdk.framework;

import java.util.concurrent.atomic.AtomicInteger;

/** Where the SDK hears that the device moved to another connection. */
final class TNAT_SDK_Helper {
    /** How many connection changes the SDK has handled in this process. */
    static final AtomicInteger connectionChanges = new AtomicInteger();

    private TNAT_SDK_Helper() {}

    static void handleNotSameConnection() {
        int count = connectionChanges.incrementAndGet();
        TULog.utilitiesLog(TUBaseLogCode.INFO.low, "TNAT_SDK_Helper", "Connection change #" + count, null);
    }
}
