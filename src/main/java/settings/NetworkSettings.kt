/*
 * Read-only permission flags, plus one check for whether network state may be read.
 */
package settings

/** What the permissions allow the network monitors to read. */
interface NetworkSettings {
    val isUsageGranted: Boolean
    val isLocationGranted: Boolean
    val isBatteryGranted: Boolean
    val isAccessibilityBlocked: Boolean

    fun canReadNetworkState(): Boolean
}
