/*
 * Holds a playback controller as a ControllerListener, declaring no methods beyond its
 * constructor.
 */
package app.player;

import events.ControllerListener;

public final class PlayerRef implements ControllerListener {
    public final PlaybackController player;

    public PlayerRef(PlaybackController playbackController) {
        player = playbackController;
    }
}
