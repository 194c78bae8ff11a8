/*
 * create asks ExoPlayerVersionChecker on every call and returns a new listener each time. The
 * check decides between a stub and a PlaybackStateListener bound to the given player.
 */
package events

import app.player.EventListenerStub
import app.player.ExoPlayerVideoPlayer
import com.google.android.exoplayer2.Player
import media.player.ExoPlayerVersionChecker
import media.player.PlaybackStateListener

/** The listener that measures the player's states; legacy versions get one that ignores them. */
class ExoPlayerEventListenerFactory {
    fun create(player: ExoPlayerVideoPlayer): Player.Listener =
        if (ExoPlayerVersionChecker.isLegacyVersion()) EventListenerStub() else PlaybackStateListener(player)
}
