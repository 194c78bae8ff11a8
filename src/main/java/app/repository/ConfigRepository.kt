package app.repository

import app.model.Config

/** Holds the SDK's current config. */
open class ConfigRepository {
    @Volatile
    var config: Config = Config()

    fun config(): Config = config

    fun getTaskSchedulerConfig() = config.taskSchedulerConfig
}
