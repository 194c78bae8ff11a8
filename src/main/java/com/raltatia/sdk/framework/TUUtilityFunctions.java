/*
 * Static helpers for the framework: checking the format of a carrier code, printing an array as
 * bracketed text, and checking the phone-state permission.
 */
package com.raltatia.sdk.framework;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

final class TUUtilityFunctions {
    private TUUtilityFunctions() {}

    /** An MCC or MNC is 2 or 3 digits; anything else becomes the error code. */
    static String validateMccMncFormat(String code) {
        // matches requires the whole string to be digits, so "310" and "01" pass, while "3101",
        // "31a", "" or null become "-1".
        return code != null && code.matches("\\d{2,3}") ? code : T_StaticDefaultValues.getDefaultErrorCodeString();
    }

    /** The values in brackets, separated by commas: [a,b,c]. */
    static String getArrayAsArrayString(Object[] values) {
        StringBuilder builder = new StringBuilder("[");
        // An empty array gives "[]". Null elements print as null through
        // StringBuilder.append(Object), so {1, null} gives "[1,null]".
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(values[i]);
        }
        return builder.append(']').toString();
    }

    static boolean checkPhonePermissionAvailability(Context context) {
        // True only when READ_PHONE_STATE is granted to this app at the moment of the call. A null
        // context throws.
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
