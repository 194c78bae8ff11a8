/*
 * Builds and returns a Koin application for the given Android context. It creates the instance,
 * loads one module that declares the context, then installs an Android logger at INFO level.
 */
package app.koin

import android.app.Application
import android.content.Context
import koincontext.ApplicationContextModule
import koincontext.ContextModule
import org.koin.android.logger.AndroidLogger
import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.logger.Level
import org.koin.dsl.module

object KoinSetup {
    @JvmStatic
    @JvmOverloads
    @OptIn(KoinInternalApi::class)
    fun initKoin(context: Context): KoinApplication {
        // The same level gates the init message and configures the AndroidLogger below.
        val level = Level.INFO
        val koinApplication = KoinApplication.init()
        val koin = koinApplication.koin
        // The init message is written only if the current logger is at INFO.
        if (koin.logger.isAt(level)) {
            koin.logger.info("[init] declare Android Context")
        }

        // Declare the Android context, bound as Application when it is one
        if (context is Application) {
            koin.loadModules(listOf(module(moduleDeclaration = ApplicationContextModule(context))), true)
        } else {
            koin.loadModules(listOf(module(moduleDeclaration = ContextModule(context))), true)
        }

        koin.setupLogger(AndroidLogger(level))
        return koinApplication
    }
}
