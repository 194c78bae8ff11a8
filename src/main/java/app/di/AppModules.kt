package app.di

import app.connection.ConnectionService
import app.speedtest2.SpeedTestViewModel
import app.task.TaskServiceContract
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
    }
}
