/*
 * A dialog fragment that inflates the settings card and keeps its first check box in step with a
 * ToggleViewState. Clicks on the box go through a DispatchClickListener with id 1. Events
 * dispatched to the view state come back to apply, which records the new state and updates the box
 * only once a binding exists. Before onCreateView, apply just stores the flag.
 */
package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.clicks.DispatchClickListener
import app.ui.binding.SettingsCardBinding
import meteor.test.and.grade.internet.connection.speed.R
import toggle.ToggleEvents

/** The settings dialog: shows the settings card, whose first check box is the toggle. */
class SettingsDialogFragment : DialogFragment() {
    private val viewState = ToggleViewState(false, ::apply)
    var binding: SettingsCardBinding? = null
        private set

    fun getViewState(): ToggleViewState = viewState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SettingsCardBinding.bind(inflater.inflate(R.layout.settings_card, container, false))
        binding.firstCheckBox.setOnClickListener(DispatchClickListener(this, 1))
        this.binding = binding
        // Puts any state set before the view existed onto the newly inflated box.
        apply(if (viewState.enabled) ToggleEvents.Enabled else ToggleEvents.Disabled)
        return binding.cardView
    }

    private fun apply(event: ToggleEvents) {
        viewState.enabled = event == ToggleEvents.Enabled
        binding?.firstCheckBox?.isChecked = viewState.enabled
    }
}
