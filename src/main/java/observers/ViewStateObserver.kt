/*
 * Passes every value the observed data emits straight to the fragment's renderViewState; nothing
 * is held, compared or filtered here.
 */
package observers

import androidx.lifecycle.Observer
import ui.fragment.BaseFragment
import ui.fragment.ViewState

/** Forwards each view state from the view model to the owning fragment's renderViewState. */
class ViewStateObserver<VS : ViewState>(private val fragment: BaseFragment<*, VS, *>) : Observer<VS> {
    override fun onChanged(value: VS) {
        fragment.renderViewState(value)
    }
}
