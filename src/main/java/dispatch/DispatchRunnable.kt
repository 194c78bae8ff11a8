/*
 * Delivers one event chosen by type. Type 0 passes decoder counters to a dispatch owner's
 * listener, and any other value passes a device location to a tracker's listener if one is set.
 */
package dispatch

import com.google.android.exoplayer2.decoder.DecoderCounters
import app.location.DeviceLocation
import tracker.LocationTracker

class DispatchRunnable(private val type: Int, private val owner: Any, private val argument: Any): Runnable {

    override fun run() {
        // Owner and argument are cast without checks, so a mismatched pairing throws
        // ClassCastException.
        when (type) {
            0 -> (owner as DecoderEventListener.DispatchOwner).let { dispatchOwner ->
                val counters = argument as DecoderCounters
                // Acquire the counters' monitor so their latest values are visible here.
                synchronized(counters) {}
                dispatchOwner.listener.onDecoderCounters(counters)
            }
            else -> (owner  as LocationTracker).let { locationTracker ->
                (argument as DeviceLocation).also { locationTracker.listener?.onLocation(it) }
            }
        }
    }
}
