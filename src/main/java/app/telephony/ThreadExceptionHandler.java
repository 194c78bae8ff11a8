/*
 * Passes each uncaught throwable and the name of its thread to AppLogger; the thread still ends.
 */
package app.telephony;

/** Logs an exception that ends one of the SDK's own threads, instead of ending the process. */
public class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        AppLogger.log(throwable, thread.getName());
    }
}
