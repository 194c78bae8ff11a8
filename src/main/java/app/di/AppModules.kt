package app.di

import app.connection.ConnectionService
import app.speedtest.SpeedTestViewModel
import app.task.TaskServiceContract
import app.telephony.SdkSingletons
import androidx.room.Room
import app.choice.AppChoiceSeedCallback
import app.choice.AppDatabase
import app.connection.ConnectionRepository
import app.location.LocationSource
import app.network.ConnectivityMonitor
import permissions.PermissionChecker
import app.speedtest.SpeedTestRepository
import app.speedtest.SpeedTestStatsJob
import app.trigger.LocationSettingsTriggerType
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {
    val module: Module = module {
        // Connection service as a singleton, speed test view model as a factory.
        // The ConnectionService singleton uses the root qualifier and declares no secondary types.
        // Only when the module is created at start is the singleton also queued for eager creation.
        single<ConnectionService> { parameters -> ServiceDefinition(this, parameters) }
        // Java callers and lazy providers reach the same singleton through its contract.
        single<TaskServiceContract> { get<ConnectionService>() }

        // As a factory, this gives a new SpeedTestViewModel on every resolution.
        factory<SpeedTestViewModel> { parameters -> ViewModelDefinition(this, parameters) }
        // The view model's collaborators: the SDK's permission checker; no member of the location
        // and connectivity ones is called yet; the screen works with location optional.
        single<ConnectionRepository> { SdkSingletons.serviceLocator.deviceConnectionRepository }
        single<PermissionChecker> { SdkSingletons.serviceLocator.permissionChecker }
        single<LocationSource> { object : LocationSource {} }
        single<ConnectivityMonitor> { object : ConnectivityMonitor {} }
        single { LocationSettingsTriggerType.LOCATION_ENABLED_OPTIONAL }

        // The app's database, seeded on creation, and the speed-test history on it.
        single {
            Room.databaseBuilder(androidContext(), AppDatabase::class.java, "app.db")
                .addCallback(AppChoiceSeedCallback()).build()
        }
        single { SpeedTestRepository(get<AppDatabase>().speedTestDao()) }
        factory { SpeedTestStatsJob(get()) }
    }
}
