/*
 * Writes one log entry at the given priority; a throwable's stack trace is appended after a
 * newline, so the message and its trace arrive as one entry.
 */
package com.raltatia.sdk.framework;

import android.util.Log;

/** Writes the SDK utilities' log lines to the Android log. */
final class TULog {
    private TULog() {}

    static void utilitiesLog(int priority, String tag, String message, Throwable throwable) {
        Log.println(priority, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
    }
}
