/*
 * Records in the visibility repository whether the app is visible and notifies its listeners of
 * the change.
 */
package command

import app.telephony.ServiceLocator

data class SetAppVisibilityCommand(
    private val serviceLocator: ServiceLocator,
    private val appVisible: Boolean
) : Command {

    override fun run() = with(serviceLocator) {
        "Set App is visible to $appVisible"
        val lifecycle = appVisibilityRepository
        lifecycle.appVisible = appVisible
        // This command only ever sets the hasBeen flags to true and never clears them.
        if (appVisible) {
            lifecycle.hasBeenVisible = true
            // Iteration holds the listener collection's lock, so code that changes the collection
            // under the same lock waits until notification ends.
            synchronized(lifecycle.listeners) {
                for (listener in lifecycle.listeners) {
                    listener.appVisible()
                }
            }
        } else {
            lifecycle.hasBeenHidden = true
            synchronized(lifecycle.listeners) {
                for (listener in lifecycle.listeners) {
                    listener.appHidden()
                }
            }
        }
    }
}
