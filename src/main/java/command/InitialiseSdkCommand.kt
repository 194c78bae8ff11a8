/*
 * Starts SDK initialisation with the application from the service locator and the given API key;
 * the migration command runs it when consent and a stored secret exist.
 */
package command

import app.sdk.DeviceIdHelper
import app.sdk.SdkInitializer
import app.telephony.ServiceLocator

data class InitialiseSdkCommand(
    private val serviceLocator: ServiceLocator,
    private val apiKey: String
) : Command {

    override fun run() {
        val application = serviceLocator.getApplication()
        "DEVICE_ID_TIME: ${DeviceIdHelper.deviceIdTime(application)}"
        SdkInitializer.initialisationStarted
        SdkInitializer.initialise(application, apiKey)
    }
}
