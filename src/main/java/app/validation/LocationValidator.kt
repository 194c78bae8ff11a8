/*
 * Reads the maximum location age anew from the repository's config on every access, so it follows
 * whatever config the repository holds at that moment.
 */
package app.validation

import app.repository.ConfigRepository

/** The config's limits for a valid location. */
class LocationValidator(val configRepository: ConfigRepository) {
    val maxAgeMillis: Long get() = configRepository.config.locationConfig.maxAgeMillis
}
