package app.player;

import com.google.android.exoplayer2.Player;

import java.io.Serializable;

/**
 * Declares no overrides, so every Player.Listener callback keeps the interface's default behavior.
 */
public final class VideoListenerStub implements Serializable, Player.Listener {
}
