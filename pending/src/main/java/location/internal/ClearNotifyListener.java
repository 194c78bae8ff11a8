package location.internal;

import dependency.CallbackHolder;
import location.LocationUpdateListener;

/**
 * When notified, calls onClear on the registration's owner. The listener must be a
 * LocationUpdateListener for the cast.
 */
public final class ClearNotifyListener implements CallbackHolder.Notifier {

    public final ListenerRegistration owner;

    public ClearNotifyListener(ListenerRegistration owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object o) {
        LocationUpdateListener listener = (LocationUpdateListener) o;
        owner.owner.onClear();
    }

    @Override
    public final void onCleanup() {
    }

}
