/*
 * Debounces network events on a Handler: onEvent adds each event to an ordered set and reposts one
 * delayed runnable, and dispatch drains the set once that runnable fires. Repeats within a burst
 * collapse, and each kind is handled once, in order of first arrival.
 */
package app.networkevent

import android.os.Handler
import app.network.NetworkEventListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Network changes come in bursts: each event waits [settleMillis], and a new one restarts the wait,
 * so the listeners hear once what the burst changed.
 */
class NetworkEventStabiliser(private val handler: Handler, private val settleMillis: Long) {
    /** Told when a device-connection change has settled. */
    @Volatile
    var eventListener: StabiliserListener? = null
    private val listeners = CopyOnWriteArrayList<NetworkEventListener>()
    private val pending = LinkedHashSet<NetworkEvent>()
    private val settle = Runnable { dispatch() }

    fun setListener(listener: NetworkEventListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun onEvent(event: NetworkEvent) {
        synchronized(pending) { pending.add(event) }
        // Dropping the queued run first keeps at most one pending; with settleMillis 500, events
        // at 0 and 300 ms dispatch at 800.
        handler.removeCallbacks(settle)
        handler.postDelayed(settle, settleMillis)
    }

    private fun dispatch() {
        // Copy and clear under the lock, so events arriving during the callbacks start a new
        // round.
        val events = synchronized(pending) { pending.toList().also { pending.clear() } }
        for (event in events) {
            when (event) {
                NetworkEvent.CONNECTIVITY_CHANGE_UPDATED -> eventListener?.onEventStabilised()
                NetworkEvent.CONNECTIVITY_CHANGED -> listeners.forEach { it.onConnectivityChanged() }
                NetworkEvent.WIFI_STATE_CHANGED -> listeners.forEach { it.onWifiStateChanged() }
            }
        }
    }
}
