package app.di

import app.connection.ConnectionService
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a ConnectionService from the scope's application. The parameters are not used.
 */
object ServiceDefinition : (Scope, ParametersHolder) -> ConnectionService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConnectionService {
        val context = scope.androidApplication()
        return ConnectionService(context)
    }
}
