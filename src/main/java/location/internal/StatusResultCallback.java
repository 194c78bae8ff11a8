/*
 * Completes a caller's source with a fixed result once the service answers, through either a
 * status or a flush callback.
 */
package location.internal;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes its source with the given result when the service reports success or a finished
 * flush, and with the service's failure otherwise.
 */
public final class StatusResultCallback extends FusedLocationCallbackStub implements FlushCallback {

    public final Object result;
    public final TaskCompletionSource source;

    public StatusResultCallback(Object result, TaskCompletionSource source) {
        this.result = result;
        this.source = source;
    }

    @Override
    public void onResult(FusedLocationProviderResult callback) {
        // A successful status gives the source the stored result; any other status fails it with
        // an ApiException built from that status.
        TaskUtil.setResultOrApiException(callback.status, result, source);
    }

    @Override
    public void onFlushComplete() {
        // Uses trySetResult, so a flush that arrives after a status has settled the source has no
        // effect.
        source.trySetResult(result);
    }

}
