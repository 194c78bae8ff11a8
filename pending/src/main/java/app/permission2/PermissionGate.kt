package app.permission2

import permission.PermissionChecker
import settings.NetworkSettings

/**
 * Unknown (null) usage and battery answers count as granted, and an unknown accessibility answer
 * counts as not blocked.
 */
class PermissionGate(
    val permissionChecker: PermissionChecker
) : NetworkSettings {
    override val isUsageGranted: Boolean
        get() = permissionChecker.usageGranted() ?: true

    override val isLocationGranted: Boolean
        get() = permissionChecker.locationGranted()

    override val isBatteryGranted: Boolean
        get() = permissionChecker.batteryGranted() ?: true

    override val isAccessibilityBlocked: Boolean
        get() = permissionChecker.accessibilityBlocked() ?: false
}
