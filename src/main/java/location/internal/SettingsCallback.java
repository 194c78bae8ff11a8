/*
 * Wraps the source of a settings check so the service's callback stub can complete it with the
 * response.
 */
package location.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes its source with the location settings response that the service reports.
 */
public final class SettingsCallback extends SettingsCallbacksStub {

    public final TaskCompletionSource taskSource;

    public SettingsCallback(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

}
