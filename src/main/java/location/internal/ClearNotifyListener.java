package location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;

/**
 * When notified, calls onClear on the registration's owner. The listener must be a
 * LocationListener for the cast.
 */
public final class ClearNotifyListener implements ListenerHolder.Notifier {

    public final ListenerRegistration owner;

    public ClearNotifyListener(ListenerRegistration owner) {
        this.owner = owner;
    }

    @Override
    public final void notifyListener(Object o) {
        LocationListener listener = (LocationListener) o;
        owner.owner.onClear();
    }

    @Override
    public final void onNotifyListenerFailed() {
    }

}
