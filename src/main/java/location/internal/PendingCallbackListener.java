package location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;

/**
 * When notified, calls onClear on the owner's holder host. The listener must still be a
 * LocationCallback for the cast.
 */
public final class PendingCallbackListener implements ListenerHolder.Notifier {

    public final ConnectionStartTask owner;

    public PendingCallbackListener(ConnectionStartTask owner) {
        this.owner = owner;
    }

    @Override
    public final void notifyListener(Object o) {
        LocationCallback callback = (LocationCallback) o;
        owner.clientHolder.onClear();
    }

    @Override
    public final void onNotifyListenerFailed() {
    }

}
