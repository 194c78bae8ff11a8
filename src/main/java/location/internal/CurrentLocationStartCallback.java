/*
 * Owns the holder of a one-shot request and, when the service clears it, completes the request
 * with a null location.
 */
package location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Registration owner of a one-shot current-location request. When the service drops the request
 * before a location came, the source completes with none.
 */
public final class CurrentLocationStartCallback extends HeldListener {

    public final TaskCompletionSource source;

    public CurrentLocationStartCallback(ListenerHolder holder, TaskCompletionSource source) {
        super(holder);
        this.source = source;
    }

    @Override
    public void onClear() {
        // The holder is cleared first so the listener gets no more calls before the source is
        // settled.
        super.onClear();
        // Has no effect when the listener already set a location, since trySetResult leaves a
        // completed source as it is.
        source.trySetResult(null);
    }

}
