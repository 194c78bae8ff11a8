/*
 * Pairs a Koin module with an instance factory producing values of type R.
 */
package app.koin

import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module

data class KoinDefinition<R>(val module: Module, val factory: InstanceFactory<R>)
