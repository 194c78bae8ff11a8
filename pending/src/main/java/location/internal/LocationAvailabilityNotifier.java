package location.internal;

import com.google.android.gms.location.LocationAvailability;

import dependency.CallbackHolder;
import location.LocationCallback;

/**
 * Hands one fixed LocationAvailability to each LocationCallback the holder notifies. There is
 * nothing to release afterwards.
 */
public final class LocationAvailabilityNotifier implements CallbackHolder.Notifier {

    public final LocationAvailability availability;

    public LocationAvailabilityNotifier(LocationAvailability availability) {
        this.availability = availability;
    }

    /**
     * The listener must be a LocationCallback, or the cast throws ClassCastException.
     */
    @Override
    public final void onResult(Object object) {
        ((LocationCallback) object).onLocationAvailability(availability);
    }

    @Override
    public final void onCleanup() {
    }

}
