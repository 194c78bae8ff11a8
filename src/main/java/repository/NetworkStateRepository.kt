package repository

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/** The device's current connection, and the listeners told when it changes. */
open class NetworkStateRepository(private val connectivityManager: ConnectivityManager?) {
    /** The ConnectivityManager type of the active network (1 is Wi-Fi), or -1 with none. */
    @Suppress("DEPRECATION")
    open fun currentConnectionType(): Int = connectivityManager?.activeNetworkInfo?.type ?: -1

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
