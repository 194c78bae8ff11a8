/*
 * Answers the PermissionChecker queries by checking grants against the application context. Two
 * helpers at the bottom do every check. getPermissionStatus returns the raw PackageManager status
 * through ContextCompat on any API level. isPermissionGranted returns a Boolean only when
 * deviceSdk reports API 23 or higher, and null below that. Background location and basic phone
 * state queries also return null below API 29 and API 33, as reported by deviceSdk.
 * canAccessLocation and isLocationAccessGranted combine the location results, and they treat null
 * in opposite ways.
 */
package app.permission

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.telephony.DeviceSdk
import permissions.PermissionChecker
import util.getTargetSdkVersion

class AppPermissionChecker(
    context: Application,
    val deviceSdk: DeviceSdk
) : PermissionChecker {

    /**
     * The Application passed in, held as a plain Context; every permission check in this class
     * runs against it.
     */
    val context: Context = context

    // ── Location Permissions ────────────────────────────────────────────────

    override fun coarseLocationPermitted(): Boolean? =
        isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)

    override fun coarseLocationStatus(): Int =
        getPermissionStatus(Manifest.permission.ACCESS_COARSE_LOCATION)

    override fun fineLocationPermitted(): Boolean? =
        isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)

    override fun fineLocationStatus(): Int =
        getPermissionStatus(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Uses the raw status rather than isPermissionGranted, so the result is true or false on every
     * API level, never null.
     */
    override fun isFineLocationGranted(): Boolean =
        getPermissionStatus(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    @SuppressLint("InlinedApi")
    override fun backgroundLocationPermission(): Boolean? =
        if (deviceSdk.isAtLeastApi29()) {
            isPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            null
        }

    @SuppressLint("InlinedApi")
    override fun backgroundLocationStatus(): Int? =
        if (deviceSdk.isAtLeastApi29()) {
            getPermissionStatus(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            null
        }

    /**
     * Example: with Wi-Fi state granted, coarse granted and fine denied, a targetSdk of 28 yields
     * true, but 29 yields false. Without Wi-Fi state the result is false whatever the location
     * grants.
     */
    override fun canAccessLocation(): Boolean {
        val wifiStateGranted = isWifiStateGranted()
        val coarseAllowed = coarseLocationPermitted()
        val fineAllowed = fineLocationPermitted()
        // The target SDK is compared with Q and P below; the device's own API level only matters
        // through the null results of the two location checks.
        val targetSdk = context.getTargetSdkVersion()

        // Targeting API 29 or higher needs fine location; below that, fine or coarse location
        // will do. A null result from below API 23 counts as not granted.
        return wifiStateGranted &&
                (targetSdk >= Build.VERSION_CODES.Q && fineAllowed == true ||
                        targetSdk <= Build.VERSION_CODES.P && (fineAllowed == true ||
                        coarseAllowed == true))
    }

    /**
     * Unlike canAccessLocation, this returns true when both checks give null (below API 23).
     * Otherwise either coarse or fine being granted is enough. Each check is queried twice.
     */
    override fun isLocationAccessGranted(): Boolean =
        if (coarseLocationPermitted() != null || fineLocationPermitted() != null) {
            coarseLocationPermitted() == true || fineLocationPermitted() == true
        } else {
            true
        }

    override fun isWifiStateGranted(): Boolean =
        getPermissionStatus(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED

    // ── Network and Phone State Permissions ─────────────────────────────────

    override fun networkStatePermission(): Boolean? =
        isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)

    override fun phoneStatePermitted(): Boolean? =
        isPermissionGranted(Manifest.permission.READ_PHONE_STATE)

    override fun phoneStateStatus(): Int =
        getPermissionStatus(Manifest.permission.READ_PHONE_STATE)

    @SuppressLint("InlinedApi")
    override fun readBasicPhoneStatePermission(): Boolean? =
        if (deviceSdk.isAtLeastApi33()) {
            // Comparing with true turns a null from isPermissionGranted into false, so this branch
            // yields only true or false.
            isPermissionGranted("android.permission.READ_BASIC_PHONE_STATE") == true
        } else {
            null // Feature not available on older API levels
        }

    @SuppressLint("InlinedApi")
    override fun readBasicPhoneStateStatus(): Int? =
        if (deviceSdk.isAtLeastApi33()) {
            getPermissionStatus("android.permission.READ_BASIC_PHONE_STATE")
        } else {
            null
        }

    // ── Storage Permissions ─────────────────────────────────────────────────

    override fun hasStoragePermission(): Boolean {
        // Either write or read external storage being granted counts. A granted write permission
        // short-circuits the read check.
        return getPermissionStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED ||
                getPermissionStatus(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * ContextCompat returns PERMISSION_GRANTED or PERMISSION_DENIED on any API level, so the
     * Status methods and the Boolean helpers built on this never see null.
     */
    @SuppressLint("NewApi")
    fun getPermissionStatus(permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)

    /**
     * Calls Context.checkSelfPermission directly, so the API 23 gate must stay in place before it.
     */
    @SuppressLint("NewApi")
    fun isPermissionGranted(permission: String): Boolean? =
        if (deviceSdk.isAtLeastApi23()) {
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        } else {
            null // Runtime permissions not supported on this API level
        }
}
