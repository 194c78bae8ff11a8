/*
 * Turns one TelephonyManager's call-state callbacks into the EXTRA_STATE strings that
 * CallStateDataSource stores, so that source holds the same string form as a PHONE_STATE broadcast
 * gives. Start and stop are posted to the main thread and run there in call order.
 */
package app.triggers

import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

/**
 * One subscription's phone-state listener: while listening, each call-state change reaches the
 * call-state triggers' data source. The listener is made and registered on the main thread.
 */
@Suppress("DEPRECATION")
class PhoneStateMonitor(
    val name: String,
    val telephonyManager: TelephonyManager,
    private val callStateDataSource: CallStateDataSource,
) {
    /**
     * Built lazily on first use, which happens inside the posted block on the main thread, so the
     * PhoneStateListener is created on the main looper.
     */
    private val listener by lazy {
        object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) = callStateDataSource.onCallStateChanged(
                when (state) {
                    TelephonyManager.CALL_STATE_RINGING -> TelephonyManager.EXTRA_STATE_RINGING
                    TelephonyManager.CALL_STATE_OFFHOOK -> TelephonyManager.EXTRA_STATE_OFFHOOK
                    else -> TelephonyManager.EXTRA_STATE_IDLE
                }
            )
        }
    }

    fun startListening() = listen(PhoneStateListener.LISTEN_CALL_STATE)

    /**
     * Stopping passes the same listener instance with LISTEN_NONE to unregister it. If the monitor
     * was never started, the lazy listener is built only for this call.
     */
    fun stopListening() = listen(PhoneStateListener.LISTEN_NONE)

    private fun listen(events: Int) {
        // Posting keeps listener creation on the main looper and runs start and stop in the order
        // they were called.
        Handler(Looper.getMainLooper()).post {
            try {
                telephonyManager.listen(listener, events)
            } catch (e: SecurityException) {
                // Without the phone-state permission no call state arrives.
            }
        }
    }
}
