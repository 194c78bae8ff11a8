package app.cellinfo

import android.annotation.SuppressLint
import android.telephony.CellInfo
import android.telephony.CellInfoNr
import android.telephony.TelephonyManager
import app.telephony.DeviceSdk

/** The cells the device sees, as its TelephonyManager reports them. */
class CellInfoProvider(val telephonyManager: TelephonyManager, val deviceSdk: DeviceSdk) {
    /** The cells last reported, empty without the location permission. */
    @SuppressLint("MissingPermission")
    fun cellInfo(): List<CellInfo> = try {
        telephonyManager.allCellInfo ?: emptyList()
    } catch (e: SecurityException) {
        emptyList()
    }

    /** True when the device is registered on an NR cell. */
    fun isNrConnected(): Boolean = deviceSdk.isAtLeastApi29() && cellInfo().any { it is CellInfoNr && it.isRegistered }
}
