/*
 * ListenerHolder notifier that delivers a fixed LocationAvailability. The holder passes its
 * listener in, and the cast throws if that listener is not a LocationCallback. When delivery
 * fails, onNotifyListenerFailed does nothing.
 */
package location.internal;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;

public final class LocationAvailabilityNotifier implements ListenerHolder.Notifier {

    public final LocationAvailability availability;

    public LocationAvailabilityNotifier(LocationAvailability availability) {
        this.availability = availability;
    }

    @Override
    public final void notifyListener(Object object) {
        ((LocationCallback) object).onLocationAvailability(availability);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }

}
