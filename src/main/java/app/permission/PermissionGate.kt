/*
 * Implements NetworkSettings by asking a PermissionChecker on every property read. When the
 * checker returns null, usage and battery count as granted and accessibility as not blocked.
 */
package app.permission

import permissions.PermissionChecker
import settings.NetworkSettings

class PermissionGate(
    val permissionChecker: PermissionChecker
) : NetworkSettings {
    override val isUsageGranted: Boolean
        get() = permissionChecker.usageGranted() ?: true

    /**
     * Location is returned as the checker gives it, with no null fallback.
     */
    override val isLocationGranted: Boolean
        get() = permissionChecker.isLocationAccessGranted()

    override val isBatteryGranted: Boolean
        get() = permissionChecker.batteryGranted() ?: true

    override val isAccessibilityBlocked: Boolean
        get() = permissionChecker.accessibilityBlocked() ?: false

    // Only an explicit denial stops the monitors reading the network state.
    override fun canReadNetworkState(): Boolean = permissionChecker.networkStatePermission() != false
}
