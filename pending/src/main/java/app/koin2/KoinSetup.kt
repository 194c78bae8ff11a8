package app.koin2

import android.app.Application
import android.content.Context
import androidx.activity.n
import koincontext.ApplicationContextModule
import koincontext.ContextModule
import org.koin.android.logger.AndroidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level

object KoinSetup {
    @JvmStatic
    @JvmOverloads
    fun initKoin(context: Context): KoinApplication {
        val level = Level.INFO
        // The application is built and returned, not started globally, so callers must keep the
        // returned instance.
        val koinApplication = KoinApplication.init()
        val koin = koinApplication.koin
        // Skips the log call when INFO is not enabled.
        if (koin.logger.isAt(level)) {
            koin.logger.info("[init] declare Android Context")
        }

        // Declare the Android context, bound as Application when it is one
        if (context is Application) {
            koin.loadModules(listOf(n.e(ApplicationContextModule(context))), true)
        } else {
            koin.loadModules(listOf(n.e(ContextModule(context))), true)
        }

        koin.setupLogger(AndroidLogger(level))
        return koinApplication
    }
}
