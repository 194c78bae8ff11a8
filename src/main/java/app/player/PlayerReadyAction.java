/*
 * A Runnable that, when run, copies the wall-clock start time and the ExoPlayer's duration and
 * live flag onto fields of the wrapped controller.
 */
package app.player;

/** Runs on the player's thread once the player is first ready: notes what is being played. */
public final class PlayerReadyAction implements Runnable {
    public final PlaybackController player;

    public PlayerReadyAction(PlaybackController player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.playbackStartTimestamp = System.currentTimeMillis();
        // Read at run time, so the duration belongs to the loaded media; ExoPlayer gives
        // C.TIME_UNSET while it is unknown.
        player.videoLength = player.exoPlayer.getDuration();
        player.isLive = player.exoPlayer.isCurrentMediaItemLive();
    }
}
