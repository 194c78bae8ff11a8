package app.config

import app.repository.ConfigRepository
import app.repository.DateTimeRepository

/**
 * Base class for config initialisers
 */
abstract class ConfigInitialiserBase(
    open val configRepository: ConfigRepository,
    open val dateTimeRepository: DateTimeRepository
) {
    /**
     * Identifies the initialiser; BackConfigInitialiser uses it as the key for its last update
     * time.
     */
    abstract val tag: String

    /**
     * Initialise the configuration
     */
    abstract fun initialise()

    /**
     * Apply the given configuration JSON
     */
    abstract fun applyConfig(configJson: String)

    /**
     * Release any resources
     */
    abstract fun release()

    /**
     * Record the current time as when configuration was last updated
     */
    abstract fun recordUpdateTime()
}
