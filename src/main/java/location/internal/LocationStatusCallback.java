/*
 * Wraps the source of a last-location request so the service's callback stub can complete it.
 */
package location.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes its source with the location that the service reports.
 */
public final class LocationStatusCallback extends LocationStatusCallbackStub {

    /**
     * Each callback completes the source of one caller.
     */
    public final TaskCompletionSource taskSource;

    public LocationStatusCallback(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

}
