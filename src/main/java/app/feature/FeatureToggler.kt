/*
 * Holds the current config for feature checks; updateConfig replaces it as a whole.
 */
package app.feature

import app.model.Config

/** The SDK's feature switches, from the config that BackConfigInitialiser applied last. */
class FeatureToggler {
    /**
     * Volatile, so a config set on one thread is seen at once by readers on other threads.
     */
    @Volatile
    var config: Config = Config()
        private set

    fun updateConfig(config: Config) {
        this.config = config
    }
}
