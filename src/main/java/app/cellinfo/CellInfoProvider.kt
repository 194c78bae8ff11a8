/*
 * Reads one SIM's telephony state and the cells around it, all from a TelephonyManager that may be
 * null. Every getter falls back when there is no manager: null for text, false for roaming,
 * NETWORK_TYPE_UNKNOWN for the network type and PHONE_TYPE_NONE for the phone type. The two reads
 * that need a runtime permission, cellInfo and getNetworkType, also catch the SecurityException
 * thrown when that permission is missing, so callers never see it. isNrConnected builds on
 * cellInfo: it first checks for API level 29 or higher through deviceSdk, then looks for a
 * registered NR cell. Only deviceSdk and telephonyManager are kept as properties.
 */
package app.cellinfo

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.telephony.CellInfo
import android.telephony.CellInfoNr
import android.telephony.TelephonyManager
import app.connection.ConnectionInfo
import app.telephony.AppConfig
import app.telephony.DeviceSdk
import app.triggers.CallStateDataSource
import app.triggers.PhoneStateMonitor
import permissions.PermissionChecker
import repository.NetworkStateRepository

/**
 * A SIM's telephony and the cells the device sees, as its TelephonyManager reports them.
 * TelephonyInfoFactory makes one per SIM.
 */
class CellInfoProvider(
    val deviceSdk: DeviceSdk,
    appConfig: AppConfig,
    val telephonyManager: TelephonyManager?,
    permissionChecker: PermissionChecker?,
    connectionInfo: ConnectionInfo,
    repository: PhoneStateMonitor,
    networkState: NetworkStateRepository,
    sdkInfo: SdkInfo,
    phoneState: CallStateDataSource,
    simSlot: Int,
    batchSize: Int,
    contentResolver: ContentResolver,
    packageManager: PackageManager,
    connectivityManager: ConnectivityManager?,
) {
    /** The cells last reported, empty without the location permission. */
    @SuppressLint("MissingPermission")
    fun cellInfo(): List<CellInfo> = try {
        // allCellInfo can itself return null, so the elvis turns both a missing manager and a null
        // list into an empty list.
        telephonyManager?.allCellInfo ?: emptyList()
    } catch (e: SecurityException) {
        emptyList()
    }

    /** True when the device is registered on an NR cell. */
    fun isNrConnected(): Boolean = deviceSdk.isAtLeastApi29() && cellInfo().any { it is CellInfoNr && it.isRegistered }

    /** The data network's TelephonyManager.NETWORK_TYPE_*, unknown without the phone-state permission. */
    @SuppressLint("MissingPermission")
    fun getNetworkType(): Int = try {
        // Without a manager the elvis gives NETWORK_TYPE_UNKNOWN, the same value a permission
        // failure gives below.
        telephonyManager?.dataNetworkType ?: TelephonyManager.NETWORK_TYPE_UNKNOWN
    } catch (e: SecurityException) {
        TelephonyManager.NETWORK_TYPE_UNKNOWN
    }

    /**
     * Null without a manager; otherwise the registered network's MCC and MNC, joined as one
     * string.
     */
    fun getNetworkOperator(): String? = telephonyManager?.networkOperator

    fun getNetworkOperatorName(): String? = telephonyManager?.networkOperatorName

    /**
     * Comparing with true turns the null from a missing manager into false.
     */
    fun isNetworkRoaming(): Boolean = telephonyManager?.isNetworkRoaming == true

    fun getSimOperator(): String? = telephonyManager?.simOperator

    fun getSimOperatorName(): String? = telephonyManager?.simOperatorName

    /**
     * PHONE_TYPE_NONE also stands for a missing manager, so callers can't tell that case from a
     * device with no radio.
     */
    fun getPhoneType(): Int = telephonyManager?.phoneType ?: TelephonyManager.PHONE_TYPE_NONE

    fun getNetworkCountryIso(): String? = telephonyManager?.networkCountryIso
}
