package app.inject

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Entry point for resolving Koin dependencies from Java code.
 */
object KoinServiceLocator {
    
    /**
     * Gets a dependency from Koin for Java code.
     * 
     * This static method can be called from Java to retrieve dependencies
     * without requiring explicit Kotlin class reference constructs.
     * 
     * @param <T> the type of dependency to retrieve
     * @param clazz the Class to resolve
     * @param qualifier optional qualifier for disambiguation
     * @param parameters optional parameters for parameterized injection
     * @return the resolved dependency
     * @throws IllegalStateException if Koin has not been started
     */
    @JvmStatic
    @JvmOverloads
    @OptIn(KoinInternalApi::class)
    fun <T : Any> get(
        clazz: Class<*>,
        qualifier: Qualifier? = null,
        parameters: ParametersDefinition? = null
    ): T {
        // The root scope looks dependencies up by Kotlin class, so the Java Class is converted
        // first.
        val kotlinClass = clazz.kotlin
        // Resolving before Koin has started fails here with IllegalStateException.
        val koin = GlobalContext.getOrNull()
            ?: throw IllegalStateException("KoinApplication has not been started")
        // Lookup always uses the root scope, so definitions that exist only in other scopes cannot
        // be reached through this method.
        return koin.scopeRegistry.rootScope.get(kotlinClass, qualifier, parameters)
    }
}
