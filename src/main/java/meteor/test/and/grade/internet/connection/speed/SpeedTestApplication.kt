/*
 * Starts the process-wide services in onCreate, Koin before the SDK, and stops Koin in
 * onTerminate.
 */
package meteor.test.and.grade.internet.connection.speed

import android.app.Application
import app.di.AppModules
import app.koin.KoinSetup
import app.sdk.SdkFacade
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** The app: starts Koin with the app's module, then the SDK with the client key from resources. */
class SpeedTestApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Koin keeps one global context per process, so a second startKoin without stopKoin
        // throws.
        startKoin(KoinSetup.initKoin(this).modules(AppModules.module))
        SdkFacade.initialise(this, getString(R.string.sdk_client_key))
    }

    override fun onTerminate() {
        // Android calls onTerminate only in emulated processes, so on devices this stop does not
        // run.
        stopKoin()
        super.onTerminate()
    }
}
