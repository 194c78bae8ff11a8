/*
 * Counts down the controller's remaining test time in one-second ticks, saving the time left on
 * each tick. When time runs out it records a global test timeout, sets status 4, finishes the test
 * and reports that status.
 */
package app.player;

import android.os.CountDownTimer;

public final class CountdownStarter implements Runnable {
    public final PlaybackController player;

    @Override // java.lang.Runnable
    public final void run() {
        // Counts down the remaining test time and ends the test when it runs out
        player.countDownTimer = new CountDownTimer(player.remainingTimeMs, 1000L) {
            @Override // android.os.CountDownTimer
            public final void onFinish() {
                player.recordEvent("TIMEOUT_GLOBAL_TEST", null);
                player.status = 4;
                player.finish();
                player.notifyStatus(4);
            }

            @Override // android.os.CountDownTimer
            public final void onTick(long millisUntilFinished) {
                // run() starts its timer from this field, so a later run() picks up from the last
                // saved tick.
                player.remainingTimeMs = millisUntilFinished;
            }
        };
        player.countDownTimer.start();
    }

    public CountdownStarter(PlaybackController playbackController) {
        player = playbackController;
    }
}
