package location.internal;

import android.location.Location;

import dependency.CallbackHolder;
import location.LocationUpdateListener;

/**
 * Calls the listener with no arguments. The Location passed to the constructor is not stored.
 */
public final class SimpleNotifier implements CallbackHolder.Notifier {

    public SimpleNotifier(Location location) {
    }

    @Override
    public final void onResult(Object object) {
        ((LocationUpdateListener) object).onLocationUpdate();
    }

    @Override
    public final void onCleanup() {
    }

}
