/*
 * Callbacks that a video test uses to report playback events, stalls, errors and position updates,
 * plus the MediaInfo measurement.
 */
package app.throughput

import app.player.CustomEvent
import app.player.MediaInfo

/** Hears a video test as it plays, and its measurement when it ends. */
interface MeasurementListener {
    fun onVideoReady()
    fun onCustomEvent(event: CustomEvent)
    fun onVideoStart()
    fun onVideoPause()
    fun onVideoEnd()
    fun onVideoSeek()
    fun onVideoBuffer()
    fun onMeasurementResult(videoMeasurementInfo: MediaInfo)
    fun onVideoError(error: String)
    fun onPositionUpdate(position: Long)
    fun onVideoStall()
}
