/*
 * Picks the first-frame listener by library version: VideoReadyListener before 2.16, and
 * FirstFrameListener from 2.16 on.
 */
package media.player

import com.google.android.exoplayer2.Player
import playback.PlayerCallback

/** The listener that runs the callback when the player shows its first video frame. */
class ExoPlayerVideoListenerFactory {
    fun create(callback: PlayerCallback): Player.Listener =
        if (ExoPlayerVersionChecker.isLegacyVersion()) VideoReadyListener(callback) else FirstFrameListener(callback)
}
