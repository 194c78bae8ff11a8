package app.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.DefinitionScope
import parameters.ParameterList
import kotlin.reflect.KClass

internal class ViewModelFactory(
    private val kClass: KClass<out ViewModel>,
    private val scope: DefinitionScope,
    private val viewModelComponent: ViewModelStoreOwnerHolder?,
    private val defaultArgs: (() -> ParameterList)?
) : ViewModelProvider.Factory {
    /**
     * Only the first entry of the constructors array is checked for a SavedStateHandle parameter.
     */
    private val takesSavedStateHandle = kClass.java
        .constructors[0]
        .parameterTypes
        .contains(SavedStateHandle::class.java)

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Extras are needed to build the SavedStateHandle, so this overload always throws.
        throw UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>, extras: CreationExtras): T {
        val provide = if (takesSavedStateHandle) {
            val storeOwner = extras.createSavedStateHandle()
            // The SavedStateHandle is appended after any default arguments, so it is always the
            // last parameter.
            val fallback = if (defaultArgs != null) {
                {
                    defaultArgs.invoke().also { it.values.add(storeOwner) }
                }
            } else {
                {
                    let {
                        ParameterList(
                            mutableListOf<Any?>(
                                storeOwner
                            )
                        )
                    }
                }
            }

            fallback
        } else {
            // Without a SavedStateHandle parameter, defaultArgs is passed on unchanged and may be
            // null.
            defaultArgs
        }

        return scope.get(
            provide = provide,
            kClass = kClass,
            viewModelComponent = viewModelComponent
        ) as T
    }
}
