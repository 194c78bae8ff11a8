/*
 * Saves the consent flag first, so later consent checks see the new value, then enables collection
 * when consent is given or disables it when consent is withdrawn.
 */
package command

import app.telephony.ServiceLocator

data class SetCollectionConsentCommand(
    private val serviceLocator: ServiceLocator,
    private val consentGiven: Boolean
) : Command {

    override fun run() = with(serviceLocator) {
        "Set collection consent to $consentGiven"
        consentRepository.isGdprConsentGiven = consentGiven
        if (consentGiven) {
            EnableCollectionCommand(serviceLocator).run()
        } else {
            DisableCollectionCommand(serviceLocator).run()
        }
    }
}
