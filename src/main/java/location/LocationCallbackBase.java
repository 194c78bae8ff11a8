/*
 * A base for binder objects that receive location callback transactions. dispatchRequest picks a
 * branch by transaction code. An availability update is read from the parcel and sent to the
 * owning registration's listener holder. A removal is passed to the subclass's onCallbackRemoved.
 * Codes it does not know return false.
 */
package location;

import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;

import location.internal.BinderStub;
import location.internal.CallbackRegistration;
import location.internal.LocationAvailabilityNotifier;
import location.internal.ParcelHelper;

/**
 * Receiving side of ILocationCallback. Code 2 carries a LocationAvailability for the
 * registration's callback, and code 3 reports that the service removed the registration.
 */
public abstract class LocationCallbackBase extends BinderStub {

    public LocationCallbackBase() {
        super("com.google.android.gms.location.ILocationCallback");
    }

    public abstract void onCallbackRemoved();

    @Override
    public final boolean dispatchRequest(int transactionCode, Parcel data) {
        switch (transactionCode) {
            case 2: {
                // Exactly one LocationAvailability is read, using its creator, and checkEnd runs
                // before the notifier carries it to the holder.
                LocationAvailability availability =
                        (LocationAvailability) ParcelHelper.readParcelable(data, LocationAvailability.CREATOR);
                ParcelHelper.checkEnd(data);
                // The concrete object must be a CallbackRegistration for this cast to succeed.
                ((CallbackRegistration) this).owner.getHolder()
                        .notifyListener(new LocationAvailabilityNotifier(availability));
                return true;
            }
            case 3: {
                // A removal carries no data, so nothing is read from the parcel.
                onCallbackRemoved();
                return true;
            }
            default: {
                // The parcel is left unread for unknown codes.
                return false;
            }
        }
    }

}
