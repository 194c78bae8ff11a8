/*
 * Stores each info key and value on the playback controller, overwriting the last pair, so only
 * the newest is kept; completion does nothing.
 */
package app.player;

import events.InfoListener;

public final class StatusListener implements InfoListener {
    public final PlaybackController player;

    @Override // events.InfoListener
    public final void onComplete() {
    }

    @Override // events.InfoListener
    public final void onInfo(String key, String value) {
        player.infoKey = key;
        player.infoValue = value;
    }

    public StatusListener(PlaybackController playbackController) {
        player = playbackController;
    }
}
