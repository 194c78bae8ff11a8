/*
 * Completes an update request's source from the status that the service reports, and keeps the
 * registration the request was sent with.
 */
package location.internal;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes the source of an update request, sent with its registration, with the service's
 * outcome.
 */
public final class UpdateResultCallback extends FusedLocationCallbackStub {

    public final TaskCompletionSource source;
    public final ListenerRegistration registration;

    public UpdateResultCallback(TaskCompletionSource source, ListenerRegistration registration) {
        this.source = source;
        this.registration = registration;
    }

    @Override
    public void onResult(FusedLocationProviderResult callback) {
        // Success gives a null result; any other status fails the source with an ApiException
        // built from that status.
        TaskUtil.setResultOrApiException(callback.status, null, source);
    }

    /**
     * Flush notices leave the source untouched.
     */
    @Override
    public void onFlushComplete() {
    }

}
