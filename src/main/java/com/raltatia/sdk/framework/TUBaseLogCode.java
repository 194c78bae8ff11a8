/*
 * Each code pairs two Android priorities one step apart: WARNING, for example, logs minor cases at
 * INFO and major ones at WARN.
 */
package com.raltatia.sdk.framework;

import android.util.Log;

/** The SDK's log codes, each with the Log priority of its minor (low) and major (high) case. */
enum TUBaseLogCode {
    INFO(Log.DEBUG, Log.INFO),
    WARNING(Log.INFO, Log.WARN),
    ERROR(Log.WARN, Log.ERROR);

    public final int low;
    public final int high;

    TUBaseLogCode(int low, int high) {
        this.low = low;
        this.high = high;
    }
}
