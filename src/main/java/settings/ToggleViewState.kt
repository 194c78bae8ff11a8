/*
 * dispatch changes nothing itself; the owner's callback decides whether enabled changes.
 */
package settings

import toggle.ToggleEvents

/** A toggle's state; each event dispatched goes to the owner that applies it. */
class ToggleViewState(var enabled: Boolean, private val onEvent: (ToggleEvents) -> Unit) {
    fun dispatch(event: ToggleEvents) = onEvent(event)
}
