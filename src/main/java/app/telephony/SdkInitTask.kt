/*
 * A Runnable that runs the SDK's start-up steps in order, on whatever thread runs it.
 */
package app.telephony

/**
 * The SDK's initialisation work: stores the API config secret in the SDK's preferences (as
 * "sdk_secret"), marks the SDK started, registers the diagnostics queue with AppLogger, then
 * calls onComplete.
 */
class SdkInitTask(
    private val serviceLocator: ServiceLocator,
    private val apiConfigSecret: String,
    private val onComplete: () -> Unit
) : Runnable {

    override fun run() {
        serviceLocator.getSharedPreferences().edit().putString("sdk_secret", apiConfigSecret).apply()
        serviceLocator.getSdkBootstrap().setStarted(true)
        // The locator always returns the same queue, so addIfAbsent keeps it registered once even
        // if the task runs again.
        AppLogger.listeners.addIfAbsent(serviceLocator.getCrashReportQueue())
        onComplete()
    }
}
