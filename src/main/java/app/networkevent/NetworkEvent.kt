/*
 * The kinds of network change the stabiliser debounces, and its settled-change listener.
 */
package app.networkevent

/** A network change the stabiliser waits to settle. */
enum class NetworkEvent { CONNECTIVITY_CHANGED, CONNECTIVITY_CHANGE_UPDATED, WIFI_STATE_CHANGED }

/** Told once a connection change has settled. */
interface StabiliserListener {
    fun onEventStabilised()
}
