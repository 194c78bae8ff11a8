/*
 * Logs each exception at error level under one fixed tag, with its stack trace.
 */
package app.util

import android.util.Log

/** Logs errors the app recovers from. */
object ErrorReporter {
    fun report(e: Exception) {
        Log.e("ErrorReporter", e.toString(), e)
    }
}
