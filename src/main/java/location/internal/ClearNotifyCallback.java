/*
 * A holder notifier that calls onClear on the registration's host when the holder delivers to its
 * listener. A failed delivery does nothing.
 */
package location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;

/**
 * When notified, calls onClear on the owner's holder host. The listener must still be a
 * LocationCallback for the cast.
 */
public final class ClearNotifyCallback implements ListenerHolder.Notifier {

    public final CallbackRegistration owner;

    public ClearNotifyCallback(CallbackRegistration owner) {
        this.owner = owner;
    }

    @Override
    public final void notifyListener(Object o) {
        LocationCallback callback = (LocationCallback) o;
        // The clear goes through the registration to its host, not to the callback that was passed
        // in.
        owner.owner.onClear();
    }

    @Override
    public final void onNotifyListenerFailed() {
    }

}
