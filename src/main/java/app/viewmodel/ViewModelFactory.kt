/*
 * Creates ViewModels by resolving them from a Koin scope. At construction it records whether the
 * class's first public constructor takes a SavedStateHandle. The creation-extras create then
 * builds the parameters. It either appends a handle made from the extras to the default arguments,
 * or wraps the handle alone in a new holder, or passes the default arguments unchanged. It then
 * fetches kClass from the scope with the qualifier. The one-argument create always throws, so
 * callers must supply CreationExtras.
 */
package app.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

internal class ViewModelFactory(
    private val kClass: KClass<out ViewModel>,
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val defaultArgs: ParametersDefinition?
) : ViewModelProvider.Factory {
    /**
     * Only the first entry of the constructors array is inspected.
     */
    private val takesSavedStateHandle = kClass.java
        .constructors[0]
        .parameterTypes
        .contains(SavedStateHandle::class.java)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val parameters = if (takesSavedStateHandle) {
            // The handle is made from the extras now, but the lambdas below run only when the
            // scope asks for parameters.
            val savedStateHandle = extras.createSavedStateHandle()
            val withSavedStateHandle = if (defaultArgs != null) {
                {
                    // The handle is added after the default arguments, so it comes last in the
                    // parameter list.
                    defaultArgs.invoke().also { it.add(savedStateHandle) }
                }
            } else {
                {
                    let {
                        ParametersHolder(
                            mutableListOf<Any?>(
                                savedStateHandle
                            )
                        )
                    }
                }
            }

            withSavedStateHandle
        } else {
            // A null defaultArgs reaches the scope as null parameters.
            defaultArgs
        }

        // modelClass is never consulted; kClass decides what is resolved, and the cast to T is
        // unchecked.
        return scope.get(
            parameters = parameters,
            clazz = kClass,
            qualifier = qualifier
        ) as T
    }
}
