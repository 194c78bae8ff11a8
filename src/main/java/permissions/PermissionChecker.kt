/*
 * Declares the app's permission questions in two forms: the Permitted methods answer yes, no or
 * not applicable, and the Status methods answer a number. hasPermission reduces to location
 * access. needsMigration checks whether the legacy database file exists in the application's
 * database directory, reached through the service locator.
 */
package permissions

/**
 * The app's permission answers. A null answer means the check does not apply on this API level.
 */
interface PermissionChecker {
    fun coarseLocationPermitted(): Boolean?
    fun coarseLocationStatus(): Int
    fun fineLocationPermitted(): Boolean?
    fun fineLocationStatus(): Int
    /**
     * Unlike fineLocationPermitted, this has no not-applicable case.
     */
    fun isFineLocationGranted(): Boolean
    fun backgroundLocationPermission(): Boolean?
    fun backgroundLocationStatus(): Int?
    fun canAccessLocation(): Boolean
    fun isLocationAccessGranted(): Boolean
    fun isWifiStateGranted(): Boolean
    fun networkStatePermission(): Boolean?
    fun phoneStatePermitted(): Boolean?
    fun phoneStateStatus(): Int
    fun readBasicPhoneStatePermission(): Boolean?
    fun readBasicPhoneStateStatus(): Int?
    fun hasStoragePermission(): Boolean

    // The app's own checker has no usage, battery or accessibility answer, so these stay unknown.
    fun usageGranted(): Boolean? = null
    fun batteryGranted(): Boolean? = null
    fun accessibilityBlocked(): Boolean? = null

    /** Receivers for Android 6 and later register only with this: location access, which their broadcasts need. */
    fun hasPermission(): Boolean = isLocationAccessGranted()

    /** The "needs migration" flag: a legacy database waits to be moved into the SDK's store. */
    val needsMigration: Boolean
        get() = app.telephony.ServiceLocatorHolder.instance.getApplication()
            .getDatabasePath(app.telephony.ServiceLocator.LEGACY_DATABASE).exists()
}
