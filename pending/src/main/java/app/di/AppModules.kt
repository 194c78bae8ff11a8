package app.di

import androidx.activity.n
import app.connection.ConnectionService
import app.koin.BeanDefinition
import app.koin.DefinitionExt
import app.koin.DefinitionKind
import app.koin.FactoryInstance
import app.koin.KoinModule
import app.koin.RootQualifier
import app.speedtest2.SpeedTestViewModel

object AppModules {
    val module: KoinModule = n.e {
        // Connection service as a singleton, speed test view model as a factory.
        val rootQualifier = RootQualifier.root
        // The ConnectionService singleton uses the root qualifier and declares no secondary types.
        val singleFactory = DefinitionExt.createSingle(
            BeanDefinition(
                rootQualifier,
                ConnectionService::class,
                null,
                ServiceDefinition,
                DefinitionKind.Singleton,
                emptyList()
            ),
            this
        )
        // Only when eagerCreation is set is the singleton also queued for eager creation.
        if (eagerCreation) {
            addEagerFactory(singleFactory)
        }

        // As a factory, this gives a new SpeedTestViewModel on every resolution.
        val factoryInstance = FactoryInstance(
            BeanDefinition(
                rootQualifier,
                SpeedTestViewModel::class,
                null,
                ViewModelDefinition,
                DefinitionKind.Factory,
                emptyList()
            )
        )
        addFactory(factoryInstance)
    }
}
