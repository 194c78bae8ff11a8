/*
 * Forwards each action that LiveData emits to the owning fragment's handleAction.
 */
package ui.fragment

import androidx.lifecycle.Observer

internal class ActionObserver<VA : ViewAction>(
    private val fragment: BaseFragment<*, *, VA>
) : Observer<VA> {

    override fun onChanged(actionState: VA) {
        fragment.handleAction(actionState)
    }
}
