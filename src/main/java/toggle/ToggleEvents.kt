/*
 * Two singleton events, compared by identity, for switching a toggle.
 */
package toggle

/** What a settings toggle asks for. */
sealed class ToggleEvents {
    object Enabled : ToggleEvents()
    object Disabled : ToggleEvents()
}
