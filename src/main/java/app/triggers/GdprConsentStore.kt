/*
 * Backs the GDPR consent flag of PrivacyRepository with one boolean in the key-value store, so
 * each read or write goes straight to storage.
 */
package app.triggers

import app.repository.PrivacyRepository
import app.telephony.KeyValueStore

class GdprConsentStore(private val keyValueStore: KeyValueStore) : PrivacyRepository {
    override var isGdprConsentGiven: Boolean
        get() = keyValueStore.getBoolean(KEY_GDPR_CONSENT_GIVEN)
        set(gdprConsentGiven) = keyValueStore.putBoolean(KEY_GDPR_CONSENT_GIVEN, gdprConsentGiven)

    companion object {
        private const val KEY_GDPR_CONSENT_GIVEN = "gdpr_consent_given"
    }
}
