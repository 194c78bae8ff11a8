/*
 * A ListenerHolder passes its listener to notifyListener, and the cast throws if that listener is
 * not a LocationListener. Each notification delivers the same Location, and a failed notification
 * is ignored.
 */
package location.internal;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;

/**
 * Hands the Location passed to the constructor to the listener.
 */
public final class SimpleNotifier implements ListenerHolder.Notifier {

    public final Location location;

    public SimpleNotifier(Location location) {
        this.location = location;
    }

    @Override
    public final void notifyListener(Object object) {
        ((LocationListener) object).onLocationChanged(location);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }

}
