/*
 * Turns cell-info callbacks from the TelephonyManager into trigger notifications, and listens only
 * while a hub listener is set. The setter stores the listener at once, then posts the register or
 * unregister step to the main thread. phoneStateListener is only touched inside those posted
 * blocks, so they run one at a time and in call order.
 */
package app.triggers

import android.os.Handler
import android.os.Looper
import android.telephony.CellInfo
import android.telephony.PhoneStateListener
import app.cellinfo.CellInfoProvider
import app.hub.TriggerHub
import app.trigger.Trigger
import app.trigger.TriggerCategory
import app.trigger.TriggerType

/** Fires when the cells the device sees change; listens to its TelephonyManager while it has a listener. */
class CellDataSource(val telephonyRepository: CellInfoProvider?) : Trigger() {
    override val triggerType = TriggerCategory.CELL_TRIGGER
    override val triggerEvents = listOf(
        TriggerType.LTE_CELL, TriggerType.NR_CELL, TriggerType.GSM_CELL, TriggerType.CDMA_CELL, TriggerType.WCDMA_CELL
    )
    private var phoneStateListener: PhoneStateListener? = null

    @Suppress("DEPRECATION")
    override var listener: TriggerHub.TriggerListener? = null
        set(listener) {
            field = listener
            // With no CellInfoProvider or no manager, the listener is stored but nothing is
            // registered.
            val telephonyManager = telephonyRepository?.telephonyManager ?: return
            // PhoneStateListener takes the looper of the thread that builds it.
            Handler(Looper.getMainLooper()).post {
                // The posted block tests the listener captured at call time, not the field. A
                // second non-null set while already registered does nothing, so one
                // PhoneStateListener serves all sets.
                if (listener != null && phoneStateListener == null) {
                    phoneStateListener = object : PhoneStateListener() {
                        // The cell list is dropped; only the fact of a change is passed on.
                        override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) = notifyTriggered()
                    }.also {
                        try {
                            telephonyManager.listen(it, PhoneStateListener.LISTEN_CELL_INFO)
                        } catch (e: SecurityException) {
                            // Without the location permission no cell changes are heard.
                        }
                    }
                } else if (listener == null) {
                    // Unregisters with LISTEN_NONE and clears the field, so a later non-null set
                    // builds a fresh listener.
                    phoneStateListener?.let { telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE) }
                    phoneStateListener = null
                }
            }
        }
}
