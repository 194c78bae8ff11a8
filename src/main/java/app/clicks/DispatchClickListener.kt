/*
 * Routes a click by kind: 0 triggers a ClickTarget, and any other value toggles a
 * SettingsDialogFragment's view state, dispatching the matching event.
 */
package app.clicks

import android.view.View
import settings.SettingsDialogFragment
import toggle.ToggleEvents

class DispatchClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // A target of the wrong type throws ClassCastException.
            0 -> (target as ClickTarget).trigger()
            else -> {
                val fragment = target as SettingsDialogFragment
                val viewState = fragment.getViewState()
                if (viewState.enabled) {
                    viewState.dispatch(ToggleEvents.Disabled)
                } else {
                    viewState.enabled = true
                    viewState.dispatch(ToggleEvents.Enabled)
                }
            }
        }
    }
}
