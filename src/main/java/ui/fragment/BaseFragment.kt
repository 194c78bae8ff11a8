/*
 * Base fragment that inflates a layout chosen by the subclass and ties view-model LiveData to
 * subclass callbacks for the lifetime of the view. States go to renderViewState through
 * ViewStateObserver, and actions go to handleAction. The view model is released when the view is
 * destroyed.
 */
package ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import observers.ViewStateObserver

abstract class BaseFragment<VM : BaseViewModel<VS, VA>, VS : ViewState, VA : ViewAction> :
    Fragment() {
    abstract val viewModel: VM

    abstract val layoutId: Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            layoutId,
            container,
            false
        )
    }

    override fun onDestroyView() {
        // Released on every view destruction, so initialize runs again if the view is recreated.
        viewModel.release()
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // viewLifecycleOwner stops delivery once the view is destroyed, which avoids stale
        // observers piling up across view recreations.
        viewModel.viewStates.observe(
            viewLifecycleOwner,
            ViewStateObserver(this)
        )
        viewModel.actionStates.observe(
            viewLifecycleOwner,
            ActionObserver(this)
        )
        // Runs after both observers are attached, so anything it emits reaches the callbacks once
        // the view is started.
        viewModel.initialize(requireContext())
    }

    abstract fun renderViewState(viewState: VS)
    abstract fun handleAction(actionState: VA)
}
