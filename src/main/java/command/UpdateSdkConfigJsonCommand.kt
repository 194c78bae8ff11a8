/*
 * Passes the raw config JSON string straight to the config store to update its configuration.
 */
package command

import app.telephony.ServiceLocator

data class UpdateSdkConfigJsonCommand(
    private val serviceLocator: ServiceLocator,
    private val configJson: String
) : Command {

    override fun run() {
        serviceLocator.configStore.updateConfig(configJson)
    }
}
