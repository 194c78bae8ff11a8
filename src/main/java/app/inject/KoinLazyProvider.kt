package app.inject

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.task.TaskServiceContract

/**
 * Lazy provider that defers Koin resolution until it is invoked.
 */
class KoinLazyProvider(
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> TaskServiceContract? {
    private val clazz = TaskServiceContract::class.java
    /**
     * Resolves through Koin on every call and keeps nothing between calls.
     */
    override fun invoke(): TaskServiceContract? {
        return KoinServiceLocator.get(clazz, qualifier, parameters) }
}
