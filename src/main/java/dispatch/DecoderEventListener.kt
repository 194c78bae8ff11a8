/*
 * A callback contract for ExoPlayer decoder counters. The nested interface is for objects that
 * expose one such listener so the counters can be passed along.
 */
package dispatch

import com.google.android.exoplayer2.decoder.DecoderCounters

/** Hears a decoder's counters. */
interface DecoderEventListener {
    fun onDecoderCounters(counters: DecoderCounters)

    /** Owns the listener that DispatchRunnable hands the counters to. */
    interface DispatchOwner {
        val listener: DecoderEventListener
    }
}
