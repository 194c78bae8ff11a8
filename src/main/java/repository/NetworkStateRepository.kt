/*
 * Answers questions about the current connection from the ConnectivityManager and WifiManager it
 * is given. Either may be null, and then answers fall back to not connected, -1, disabled or a
 * null SSID. Wi-Fi and cellular state both derive from the open methods isConnected and
 * currentConnectionType.
 */
package repository

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import app.connectivity.ConnectionState

/** The device's current connection, and the listeners told when it changes. */
open class NetworkStateRepository(
    private val connectivityManager: ConnectivityManager?,
    private val wifiManager: WifiManager? = null,
) {
    /** The ConnectivityManager type of the active network (1 is Wi-Fi), or -1 with none. */
    @Suppress("DEPRECATION")
    open fun currentConnectionType(): Int = connectivityManager?.activeNetworkInfo?.type ?: -1

    /**
     * Returns false when there is no manager or no active network.
     */
    @Suppress("DEPRECATION")
    open fun isConnected(): Boolean = connectivityManager?.activeNetworkInfo?.isConnected == true

    /**
     * Gives CONNECTED only when connected and the active network has the asked type. For example,
     * on Wi-Fi wifiConnectionState is CONNECTED while cellularConnectionState is DISCONNECTED.
     */
    private fun connectionState(type: Int) =
        if (isConnected() && currentConnectionType() == type) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED

    fun wifiConnectionState(): ConnectionState = connectionState(ConnectivityManager.TYPE_WIFI)

    fun cellularConnectionState(): ConnectionState = connectionState(ConnectivityManager.TYPE_MOBILE)

    fun isWifiEnabled(): Boolean = wifiManager?.isWifiEnabled == true

    /** The connected Wi-Fi's SSID without quotes, or null when unknown. */
    @Suppress("DEPRECATION")
    fun wifiSsid(): String? = wifiManager?.connectionInfo?.ssid
        ?.takeIf { it != WifiManager.UNKNOWN_SSID }?.removeSurrounding("\"")

    interface NetworkListener {
        fun onNetworkChanged(network: Network)
    }

    interface CapabilitiesListener {
        fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities)
    }

    interface AvailabilityListener {
        fun onAvailabilityChanged(isAvailable: Boolean)
    }
}
