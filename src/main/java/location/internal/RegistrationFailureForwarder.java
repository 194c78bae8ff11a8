/*
 * Hooked onto the registration task so that only a failure reaches the outer source, which
 * otherwise waits for a location to complete it.
 */
package location.internal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Passes a failed update registration on to the outer source; a successful one leaves the outer
 * source to the location that follows.
 */
public final class RegistrationFailureForwarder implements OnCompleteListener {

    public final TaskCompletionSource source;

    public RegistrationFailureForwarder(TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            // trySetException does nothing when the outer source is already complete, for example
            // after a location came first.
            source.trySetException(task.getException());
        }
    }

}
