/*
 * Forwards the platform's default-network callbacks to three listener lists. The callback is
 * registered with ConnectivityManager only while at least one listener of any kind exists. The
 * first add to an empty set of lists registers it, and the remove that empties all three
 * unregisters it. Every list access happens under one lock, including delivery from the callback,
 * so listeners run while that lock is held. Both registration and unregistration are skipped when
 * the network-state check returns false, and any exception from them is swallowed.
 */
package network

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import permissions.PermissionChecker
import repository.NetworkStateRepository
import source.NetworkMonitor

class NetworkStateMonitor(
    private val connectivityManager: ConnectivityManager,
    private val permissionChecker: PermissionChecker,
) : NetworkMonitor {
    private val capabilitiesListeners = ArrayList<NetworkStateRepository.CapabilitiesListener>()
    private val networkListeners = ArrayList<NetworkStateRepository.NetworkListener>()
    // This indicates that network was either lost or re-acquired.
    private val availabilityListeners = ArrayList<NetworkStateRepository.AvailabilityListener>()
    /**
     * Kotlin's synchronized uses reentrant JVM monitors, so hasNoListeners can take this lock
     * again from inside the add and remove methods.
     */
    private val lock = Any()

    private val networkCallback: NetworkCallback = object : NetworkCallback() {
        // A network gained or lost reaches both the network listeners and the availability
        // listeners: onAvailable passes true and onLost passes false.
        private fun notifyNetworkChanged(network: Network, isAvailable: Boolean) {
            synchronized(lock) {
                for (listener in networkListeners) { listener.onNetworkChanged(network) }
                for (listener in availabilityListeners) { listener.onAvailabilityChanged(isAvailable) }
            }
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            notifyNetworkChanged(network, true)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            synchronized(lock) {
                for (listener in capabilitiesListeners) { listener.onCapabilitiesChanged(network, networkCapabilities) }
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            notifyNetworkChanged(network, false)
        }
    }

    override fun addNetworkListener(listener: NetworkStateRepository.NetworkListener) {
        synchronized(lock) {
            // A duplicate add is ignored, so a listener gets each event once and a single remove
            // detaches it.
            if (!networkListeners.contains(listener)) {
                // The emptiness check runs before the add. For example, adding a network listener
                // to empty lists registers the callback, but a later capabilities listener does
                // not register it a second time.
                if (hasNoListeners()) { registerCallback() }
                networkListeners.add(listener)
            }
        }
    }

    override fun removeNetworkListener(listener: NetworkStateRepository.NetworkListener) {
        synchronized(lock) {
            // Comparing emptiness before and after the removal means the callback is unregistered
            // only on the change from some listeners to none. Removing an absent listener while
            // all lists are already empty does not unregister again.
            val hadNoListeners = hasNoListeners()
            networkListeners.remove(listener)
            // In case we remove the last network listener and we have no remaining subscribers.
            val hasChanged = hasNoListeners() != hadNoListeners
            if (hasNoListeners() && hasChanged) { unregisterCallback() }
        }
    }

    override fun addCapabilitiesListener(listener: NetworkStateRepository.CapabilitiesListener) {
        synchronized(lock) {
            if (!capabilitiesListeners.contains(listener)) {
                if (hasNoListeners()) { registerCallback() }
                capabilitiesListeners.add(listener)
            }
        }
    }

    override fun removeCapabilitiesListener(listener: NetworkStateRepository.CapabilitiesListener) {
        synchronized(lock) {
            val hadNoListeners = hasNoListeners()
            capabilitiesListeners.remove(listener)
            val hasChanged = hasNoListeners() != hadNoListeners
            if (hasNoListeners() && hasChanged) { unregisterCallback() }
        }
    }

    override fun addAvailabilityListener(listener: NetworkStateRepository.AvailabilityListener) {
        synchronized(lock) {
            if (!availabilityListeners.contains(listener)) {
                if (hasNoListeners()) { registerCallback() }
                availabilityListeners.add(listener)
            }
        }
    }

    override fun removeAvailabilityListener(listener: NetworkStateRepository.AvailabilityListener) {
        synchronized(lock) {
            val hadNoListeners = hasNoListeners()
            availabilityListeners.remove(listener)
            val hasChanged = hasNoListeners() != hadNoListeners
            if (hasNoListeners() && hasChanged) { unregisterCallback() }
        }
    }

    private fun hasNoListeners(): Boolean { synchronized(lock) {
        return capabilitiesListeners.isEmpty() && networkListeners.isEmpty() &&
                availabilityListeners.isEmpty()
    } }

    private fun registerCallback() {
        // Only a result equal to false skips the call. Because the callback is then never
        // registered, later listener events do not arrive.
        if (permissionChecker.networkStatePermission() == false) { return }
        try { connectivityManager.registerDefaultNetworkCallback(networkCallback) } catch (e: Exception) {
            // Registration failures are ignored.
        }
    }

    private fun unregisterCallback() { if (permissionChecker.networkStatePermission() == false) { return }
        try { connectivityManager.unregisterNetworkCallback(networkCallback) } catch (e: Exception) {
            // Unregistration failures are ignored.
        }
    }
}
