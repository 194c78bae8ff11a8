package app.di

import app.connection.ConnectionService
import app.koin.DefinitionScope
import parameters.ParameterList
import app.mapper.DeviceConnectionJsonMapper

/**
 * Builds a ConnectionService from the scope's application. The parameters are not used.
 */
object ServiceDefinition : (DefinitionScope, ParameterList) -> ConnectionService {
    override fun invoke(scope: DefinitionScope, parameters: ParameterList): ConnectionService {
        val context = DeviceConnectionJsonMapper.resolveApplication(scope)
        return ConnectionService(context)
    }
}
