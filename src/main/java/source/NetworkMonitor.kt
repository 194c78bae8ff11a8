/*
 * A registry for three separate kinds of NetworkStateRepository listener: network, capabilities
 * and availability. Each kind has its own add and remove pair, so a listener is removed through
 * the method of the same kind that added it.
 */
package source

import repository.NetworkStateRepository

/** Hands default-network changes to the listeners added here. */
interface NetworkMonitor {
    fun addNetworkListener(listener: NetworkStateRepository.NetworkListener)
    fun removeNetworkListener(listener: NetworkStateRepository.NetworkListener)
    fun addCapabilitiesListener(listener: NetworkStateRepository.CapabilitiesListener)
    fun removeCapabilitiesListener(listener: NetworkStateRepository.CapabilitiesListener)
    fun addAvailabilityListener(listener: NetworkStateRepository.AvailabilityListener)
    fun removeAvailabilityListener(listener: NetworkStateRepository.AvailabilityListener)
}
