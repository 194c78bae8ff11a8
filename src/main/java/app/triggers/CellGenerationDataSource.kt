/*
 * Works out the mobile data generation from dataNetworkType, refined by the display override that
 * arrives through onDisplayInfoChanged. While a hub listener is set, a PhoneStateListener
 * registered on the main thread notifies the hub on each data-connection or display change. It
 * stores only the override; the network type is read again on each generation() call. The setter
 * posts register and unregister steps to the main looper, where alone phoneStateListener is
 * changed, so those steps keep call order.
 */
package app.triggers

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import app.hub.TriggerHub
import app.telephony.DeviceSdk
import app.trigger.CellGenerationTriggerType
import app.trigger.Trigger
import app.trigger.TriggerCategory

/**
 * The mobile data network's generation, from the data network type and, from API 30, the 5G
 * display override. Fires on each change while it has a listener.
 */
class CellGenerationDataSource(private val telephonyManager: TelephonyManager, private val deviceSdk: DeviceSdk) :
    Trigger() {
    override val triggerType = TriggerCategory.CELL_GENERATION_TRIGGER
    override val triggerEvents = CellGenerationTriggerType.values().map { it.triggerType }

    /**
     * Set only by onDisplayInfoChanged, which is requested only from API 30 and only when the
     * combined registration succeeds. Otherwise it keeps its initial 0. It is volatile because the
     * callback writes it on the main thread while generation() may run elsewhere.
     */
    @Volatile
    var overrideNetworkType = 0
    private var phoneStateListener: PhoneStateListener? = null

    /** The data network's TelephonyManager.NETWORK_TYPE_*, 0 when unknown or not permitted. */
    @SuppressLint("MissingPermission")
    fun networkType(): Int = try {
        telephonyManager.dataNetworkType
    } catch (e: SecurityException) {
        TelephonyManager.NETWORK_TYPE_UNKNOWN
    }

    /** 2 to 5, or 0 when unknown. */
    fun generation(): Int = when (networkType()) {
        TelephonyManager.NETWORK_TYPE_NR -> 5
        // IWLAN is grouped with LTE, so it also reads 5 under an NSA or advanced override.
        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> if (isNonStandalone5g()) 5 else 4
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> 2
        // A SecurityException in networkType also ends here and gives 0.
        TelephonyManager.NETWORK_TYPE_UNKNOWN -> 0
        else -> 3
    }

    /**
     * True for both the NR_NSA and the NR_ADVANCED override, so NR_ADVANCED counts as
     * non-standalone 5G here and as mmWave in isMmWave.
     */
    fun isNonStandalone5g(): Boolean = overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA ||
        overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED

    fun isMmWave(): Boolean = overrideNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED

    @Suppress("DEPRECATION")
    override var listener: TriggerHub.TriggerListener? = null
        set(listener) {
            field = listener
            // Posted like CellDataSource's setter, so the listener takes the main looper and the
            // steps keep call order.
            Handler(Looper.getMainLooper()).post {
                if (listener != null && phoneStateListener == null) {
                    phoneStateListener = object : PhoneStateListener() {
                        // State and type are not kept; generation() queries dataNetworkType again.
                        override fun onDataConnectionStateChanged(state: Int, networkType: Int) = notifyTriggered()

                        override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
                            // The override is stored before notifying, so a listener that calls
                            // generation() sees it.
                            overrideNetworkType = telephonyDisplayInfo.overrideNetworkType
                            notifyTriggered()
                        }
                    }.also {
                        // Display-info changes are added only from API 30; earlier the override
                        // keeps its initial value.
                        val events = PhoneStateListener.LISTEN_DATA_CONNECTION_STATE or
                            (if (deviceSdk.isAtLeastApi30()) PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED else 0)
                        try {
                            telephonyManager.listen(it, events)
                        } catch (e: SecurityException) {
                            // If the combined request is refused, registration is retried with
                            // data-connection events alone, so generation changes still notify but
                            // the override is never updated.
                            telephonyManager.listen(it, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
                        }
                    }
                } else if (listener == null) {
                    // Unregisters with LISTEN_NONE and clears the field, so a later non-null set
                    // builds a new listener.
                    phoneStateListener?.let { telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE) }
                    phoneStateListener = null
                }
            }
        }
}
