package app.player;

import app.json.JsonFieldReader;

public final class PollingTask implements Runnable {
    public final ExoPlayerVideoPlayer session;

    public PollingTask(ExoPlayerVideoPlayer exoPlayerVideoPlayer) {
        session = exoPlayerVideoPlayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A fresh mapper is installed each time the task runs, before the first update is sent.
        session.resultMapper = new CoreResultMapper() {};
        // Sends an update once a second for as long as polling is on
        while (true) {
            ExoPlayerVideoPlayer current = session;
            // The flag is re-read through session on every pass, so clearing it stops the loop
            // after at most one more sleep.
            if (current.polling) {
                current.sendCommand(4, null);
                JsonFieldReader.sleep(1000L);
            } else {
                return;
            }
        }
    }
}
