/*
 * Registers the given context as a Koin singleton under its declared type, Context, only. It
 * cannot be injected as an Application.
 */
package koincontext

import android.content.Context
import org.koin.core.module.Module

/** Declares a context that is not an application as a Context singleton. */
class ContextModule(private val context: Context) : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single { context }
    }
}
