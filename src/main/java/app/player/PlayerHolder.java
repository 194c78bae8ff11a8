/*
 * Wraps a playback controller as a PlaybackCallback, declaring no methods beyond its constructor.
 */
package app.player;

public final class PlayerHolder implements PlaybackCallback {
    public final PlaybackController player;

    public PlayerHolder(PlaybackController playbackController) {
        player = playbackController;
    }
}
