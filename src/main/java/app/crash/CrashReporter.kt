/*
 * Receives recoverable errors; the default implementation logs them.
 */
package app.crash

/** Receives errors that the SDK recovers from. */
interface CrashReporter {
    fun report(throwable: Throwable)

    /**
     * By default the message is dropped and only the throwable is reported.
     */
    fun report(throwable: Throwable, message: String) = report(throwable)
}

/** Writes each reported error to the SDK's log. */
class LoggingCrashReporter : CrashReporter {
    /**
     * Logs only Throwable.toString(), the class name and message, without a stack trace.
     */
    override fun report(throwable: Throwable) = app.telephony.AppLogger.log(throwable.toString(), "CrashReporter")
}
