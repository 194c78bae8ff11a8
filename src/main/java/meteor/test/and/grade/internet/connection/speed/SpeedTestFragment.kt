/*
 * Ties the shared view model, the history list and the settings dialog to the main screen.
 * onViewCreated binds the layout, wires both buttons, builds the history RecyclerView with
 * swipe-to-delete, and loads stored results from the repository. handleAction renders the
 * HeaderStats it receives into the header text. The binding exists only between onViewCreated and
 * onDestroyView, so every later use is a null-safe call. A swipe removes the row from the adapter
 * at once, deletes the result off the main thread, then asks the view model to recount the header.
 */
package meteor.test.and.grade.internet.connection.speed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickTarget
import app.clicks.DispatchClickListener
import app.inject.KoinServiceLocator
import app.model.HeaderStats
import app.model.NetworkUiState
import app.speedtest.SpeedTestRepository
import app.speedtest.SpeedTestViewModel
import app.ui.binding.MainScreenBinding
import app.ui.list.SwipeListOwner
import app.ui.swipe.SwipeToDeleteCallback
import app.viewmodel.ViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import results.SpeedTestResult
import settings.SettingsDialogFragment
import ui.fragment.BaseFragment

/**
 * The main screen: header statistics, the permission card whose button opens the app's settings,
 * the settings dialog, and the speed-test history, whose items are swiped away to delete them.
 */
class SpeedTestFragment : BaseFragment<SpeedTestViewModel, NetworkUiState, HeaderStats>(), ClickTarget, SwipeListOwner {
    @OptIn(KoinInternalApi::class)
    override val viewModel: SpeedTestViewModel by lazy {
        // ViewModelProvider keys the view model to this fragment, so it survives configuration
        // changes; lazy defers building it until first use, after the fragment is attached.
        val factory = ViewModelFactory(SpeedTestViewModel::class, GlobalContext.get().scopeRegistry.rootScope, null, null)
        ViewModelProvider(this, factory)[SpeedTestViewModel::class.java]
    }
    override val layoutId = R.layout.main_screen
    /**
     * Set in onViewCreated and cleared in onDestroyView; outside that span it is null.
     */
    var binding: MainScreenBinding? = null
        private set
    /**
     * Created with the fragment, so it outlives any single view of it.
     */
    val history = HistoryAdapter()
    /**
     * A getter, not a stored value: each access asks KoinServiceLocator again.
     */
    private val repository get() = KoinServiceLocator.get<SpeedTestRepository>(SpeedTestRepository::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps a local non-null reference for the wiring below while also setting the field.
        val binding = MainScreenBinding.bind(view).also { binding = it }
        // The click goes through DispatchClickListener with this fragment as its ClickTarget.
        binding.permissionMapBinding.button.setOnClickListener(DispatchClickListener(this, 0))
        // Shown in childFragmentManager so the dialog belongs to this fragment, under the tag
        // settings.
        binding.secondaryActionButton.setOnClickListener { SettingsDialogFragment().show(childFragmentManager, "settings") }
        // The list is built in code and added to the content container, not taken from the layout.
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = history
        // This fragment is passed as the SwipeListOwner whose onItemSwiped handles each swipe.
        ItemTouchHelper(SwipeToDeleteCallback(this, requireActivity())).attachToRecyclerView(list)
        binding.contentBinding.root.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Asks the repository for results from time 0L; the coroutine is tied to the view's
        // lifecycle and is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch { history.show(repository.getResultsFromTime(0L)) }
        // The base class's setup runs only after the binding and list are in place.
        super.onViewCreated(view, savedInstanceState)
    }

    /** The cards follow the permission and location state, also when the screen comes back from the settings. */
    override fun onResume() {
        super.onResume()
        // GONE rather than INVISIBLE, so a hidden card takes no space.
        binding?.permissionMapBinding?.cardView?.visibility = if (viewModel.locationPermissionMissing()) View.VISIBLE else View.GONE
        binding?.locationDisabledBinding?.cardView?.visibility = if (viewModel.locationOff()) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        // Dropping the binding lets the old view be collected while the fragment lives on;
        // onResume and handleAction then find null and do nothing.
        binding = null
        super.onDestroyView()
    }

    /** The permission card's button: opens this app's settings, where its permissions are granted. */
    override fun trigger() {
        // The package URI opens the settings screen on this app's own details page.
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
    }

    override fun onItemSwiped(position: Int) {
        // Removed from the adapter first so the row vanishes at once, before the delete finishes;
        // item keeps the result for the delete.
        val item = history.removeAt(position)
        // Uses the fragment's lifecycleScope, not the view's, so the delete survives the view; the
        // DAO call runs on IO and updateStats runs only after it returns.
        lifecycleScope.launch { withContext(Dispatchers.IO) { repository.speedTestDao.delete(item) }; viewModel.updateStats() }
    }

    /**
     * View states are ignored; the screen reacts only to HeaderStats.
     */
    override fun renderViewState(viewState: NetworkUiState) = Unit

    override fun handleAction(actionState: HeaderStats) {
        // The fraction is scaled by 100 and truncated, so 0.375 shows 37 and 0.999 shows 99.
        binding?.headerBinding?.textView?.text = getString(
            R.string.header_stats, actionState.totalTestsCount, actionState.totalDistinctLocationsCount,
            (actionState.testsOnCellPercentage * 100).toInt()
        )
    }

    /** The stored speed tests, one line each. */
    class HistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The adapter's own copy; show copies elements in, so later changes to the passed list do
         * not reach it.
         */
        private val items = ArrayList<SpeedTestResult>()

        fun show(results: List<SpeedTestResult>) {
            items.clear()
            items.addAll(results)
            // Every row is redrawn, since the whole list may have changed.
            notifyDataSetChanged()
        }

        /**
         * Returns the removed result so the caller can delete it; an out-of-range position throws
         * IndexOutOfBoundsException.
         */
        fun removeAt(position: Int): SpeedTestResult = items.removeAt(position).also { notifyItemRemoved(position) }

        override fun getItemCount() = items.size

        /**
         * Each row is a bare TextView in an anonymous holder, as ViewHolder is abstract.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = holder.itemView.context.getString(R.string.history_item, item.location, item.downloadSpeed)
        }
    }
}
