/*
 * Base view model exposing LiveData streams for view states and one-off actions.
 */
package ui.fragment

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel<VS : ViewState, AS : ViewAction> : ViewModel() {
    val viewStates: MutableLiveData<VS> = MutableLiveData()
    val actionStates: MutableLiveData<AS> = MutableLiveData()

    abstract fun initialize(context: Context)
    abstract fun release()

    fun updateViewState(viewState: VS) {
        // setValue must be called on the main thread and notifies active observers at once.
        viewStates.setValue(viewState)
    }

    fun sendAction(actionState: AS) {
        // postValue works from any thread, but several posts made before the main thread runs keep
        // only the last.
        actionStates.postValue(actionState)
    }
}
