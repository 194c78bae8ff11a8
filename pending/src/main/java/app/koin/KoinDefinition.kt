package app.koin

import factories.Factory
import modules.KoinModule

/**
 * Keeps a factory producing R together with the module it belongs to.
 */
data class KoinDefinition<R>(val module: KoinModule, val factory: Factory<R>)
