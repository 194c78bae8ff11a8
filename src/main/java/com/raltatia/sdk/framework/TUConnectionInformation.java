/*
 * Reads SIM operator facts from a TelephonyManager and never returns null. A value that cannot be
 * read gives the default error code, and a read ruled out by the API level or a missing permission
 * gives the not-performed code. The methods hold no state, and each can be called alone.
 */
package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/** The SIM operator data that the TelephonyManager gives. */
final class TUConnectionInformation {
    private TUConnectionInformation() {}

    /** {mcc, mnc} of the SIM operator; the error code for each when it cannot be read. */
    static String[] getSIMMCCandMNC(Context context, TelephonyManager telephonyManager) {
        if (telephonyManager == null && context != null) {
            // Only this method looks up a missing manager; the other methods treat a null manager
            // as an error.
            telephonyManager = context.getSystemService(TelephonyManager.class);
        }
        String error = T_StaticDefaultValues.getDefaultErrorCodeString();
        String operator = telephonyManager == null ? null : telephonyManager.getSimOperator();
        // The operator string is the 3-character MCC followed by the MNC, so 12345 splits into 123
        // and 45. Three characters or fewer leave no MNC, so both parts become the error code.
        if (operator == null || operator.length() <= 3) {
            return new String[]{error, error};
        }
        return new String[]{operator.substring(0, 3), operator.substring(3)};
    }

    static String getSIMServiceProvider(TelephonyManager telephonyManager) {
        String name = telephonyManager == null ? null : telephonyManager.getSimOperatorName();
        // A null name and an empty name both become the error code string.
        return name == null || name.isEmpty() ? T_StaticDefaultValues.getDefaultErrorCodeString() : name;
    }

    /** The SIM's carrier id, or its specific carrier id; not performed below minSdk. */
    @SuppressLint("NewApi")
    static int getCarrierId(TelephonyManager telephonyManager, boolean specific, int minSdk) {
        // The API-level check comes first, so a device below minSdk gets the not-performed code
        // even with no manager.
        if (Build.VERSION.SDK_INT < minSdk) {
            return T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        }
        if (telephonyManager == null) {
            return T_StaticDefaultValues.getDefaultErrorCode();
        }
        return specific ? telephonyManager.getSimSpecificCarrierId() : telephonyManager.getSimCarrierId();
    }

    @SuppressLint("NewApi")
    static String getSpecificCarrierName(TelephonyManager telephonyManager) {
        // Below Q the result is not-performed, even when the manager is null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        }
        CharSequence name = telephonyManager == null ? null : telephonyManager.getSimSpecificCarrierIdName();
        return name == null || name.length() == 0 ? T_StaticDefaultValues.getDefaultErrorCodeString() : name.toString();
    }

    @SuppressLint("MissingPermission")
    static String getGroupIdLevel1(TelephonyManager telephonyManager, boolean hasReadPhoneState) {
        // Without the phone-state permission the read is not attempted. If the read still throws
        // SecurityException, the catch below turns it into the error code.
        if (!hasReadPhoneState) {
            return T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        }
        if (telephonyManager == null) {
            return T_StaticDefaultValues.getDefaultErrorCodeString();
        }
        try {
            return getValidGroupIdLevel1(telephonyManager.getGroupIdLevel1());
        } catch (SecurityException e) {
            return T_StaticDefaultValues.getDefaultErrorCodeString();
        }
    }

    /**
     * Null and empty both map to the error code string; any other value passes through unchanged.
     */
    static String getValidGroupIdLevel1(String groupIdLevel1) {
        return groupIdLevel1 == null || groupIdLevel1.isEmpty() ? T_StaticDefaultValues.getDefaultErrorCodeString() : groupIdLevel1;
    }
}
