package location.internal;

import dependency.CallbackHolder;
import location.LocationCallback;

/**
 * When notified, calls onClear on the owner's holder host. The listener must still be a
 * LocationCallback for the cast.
 */
public final class PendingCallbackListener implements CallbackHolder.Notifier {

    public final ConnectionStartTask owner;

    public PendingCallbackListener(ConnectionStartTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object o) {
        LocationCallback callback = (LocationCallback) o;
        owner.clientHolder.onClear();
    }

    @Override
    public final void onCleanup() {
    }

}
