/*
 * Hooks for settled Wi-Fi and connectivity changes; each defaults to nothing.
 */
package app.network

/** Told of settled network changes by the NetworkEventStabiliser. */
interface NetworkEventListener {
    fun onWifiStateChanged() {}

    fun onConnectivityChanged() {}
}
