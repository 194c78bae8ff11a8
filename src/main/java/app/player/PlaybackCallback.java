package app.player;

/** A callback tied to one playback controller (see PlayerHolder). */
public interface PlaybackCallback {
}
