/*
 * Player.Listener that only holds a PlayerCallback as a Kotlin Function0; since it overrides no
 * listener method, it never invokes that callback itself.
 */
package media.player;

import com.google.android.exoplayer2.Player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import playback.PlayerCallback;

public final class VideoReadyListener implements Player.Listener {
    public final Function0<Unit> callback;

    public VideoReadyListener(PlayerCallback callback) {
        this.callback = callback;
    }
}
