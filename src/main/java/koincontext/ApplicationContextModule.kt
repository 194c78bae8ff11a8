/*
 * Registers the given Application in a Koin module, so it can be injected as either Context or
 * Application and both lookups return the same instance.
 */
package koincontext

import android.app.Application
import android.content.Context
import org.koin.core.module.Module
import org.koin.dsl.binds

/** Declares the application as a singleton bound to both Context and Application. */
class ApplicationContextModule(private val context: Application) : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single { context } binds arrayOf(Context::class, Application::class)
    }
}
