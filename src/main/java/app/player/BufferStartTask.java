/*
 * Starts the buffering timer only when a positive buffering timeout is set and the test hasn't
 * stopped; the timer runs on the thread executing run.
 */
package app.player;

/** Arms the buffering timeout when a stall begins; the end of the stall cancels it. */
public final class BufferStartTask implements Runnable {
    public final PlaybackController player;

    public BufferStartTask(PlaybackController player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.bufferingTimeout > 0 && !player.stopped.get()) {
            player.bufferingTimer = player.startTimeout(player.bufferingTimeout, "TIMEOUT_BUFFERING");
        }
    }
}
