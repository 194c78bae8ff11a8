/*
 * A TimerTask that, when the timer runs it, tells its test to end the given phase, which ends the
 * test through finish.
 */
package speedtest;

import java.util.TimerTask;

/** Ends a test's phase when its time is up and reports the result. */
public final class ReportTask extends TimerTask {
    private final BaseTest test;
    private final BaseTest.Phase phase;

    public ReportTask(BaseTest test, BaseTest.Phase phase) {
        this.test = test;
        this.phase = phase;
    }

    @Override
    public void run() {
        test.startPhase(phase);
    }
}
