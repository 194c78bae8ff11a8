package app.triggers

import app.repository.ConfigRepository

/** The SDK's triggers and the config source they are set up from. */
class TriggerRegistry(val source: ConfigRepository)
