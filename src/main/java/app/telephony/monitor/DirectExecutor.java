package app.telephony.monitor;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

    /**
     * Runs the task on the calling thread. A NullPointerException is dropped, and any other
     * exception reaches the caller.
     */
    @Override
    public final void execute(Runnable runnable) {
            try {
                    runnable.run();
            } catch(NullPointerException e) {
                    // a NullPointerException thrown by the task is ignored
            }
    }
}
