/*
 * Keeps the two sentinel codes in one place and gives each one as an int and as its decimal
 * string. Numeric fields and text fields therefore report the same code.
 */
package com.raltatia.sdk.framework;

/** The SDK's sentinel values: a lookup that failed, and one that was never tried. Both are negative. */
final class T_StaticDefaultValues {
    private static final int ERROR_CODE = -1;
    private static final int TEST_NOT_PERFORMED_CODE = -2;

    private T_StaticDefaultValues() {}

    static int getDefaultErrorCode() {
        return ERROR_CODE;
    }

    /**
     * Gives "-1", which is also the text that validateMccMncFormat returns for a malformed code.
     */
    static String getDefaultErrorCodeString() {
        return String.valueOf(ERROR_CODE);
    }

    static int getDefaultTestNotPerformedCode() {
        return TEST_NOT_PERFORMED_CODE;
    }

    static String getDefaultTestNotPerformedCodeString() {
        return String.valueOf(TEST_NOT_PERFORMED_CODE);
    }
}
