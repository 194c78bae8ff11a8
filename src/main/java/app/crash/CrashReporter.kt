package app.crash

/** Receives errors that the SDK recovers from. */
interface CrashReporter {
    fun report(throwable: Throwable)
}
