/*
 * A checked exception, so every caller of TUTelephonyManager.getInstance has to handle the case
 * where no manager exists.
 */
package com.raltatia.sdk.framework;

/** No TelephonyManager can be had: the SDK has no application yet, or the device has no telephony. */
class TUTelephonyManagerException extends Exception {
    TUTelephonyManagerException(String message) {
        super(message);
    }
}
