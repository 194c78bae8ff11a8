/*
 * A base for binder objects that receive location listener transactions. dispatchRequest treats
 * code 1 as a location update: it reads one Location and hands it through a SimpleNotifier to the
 * owning registration's listener holder. It treats code 2 as a removal and passes it to the
 * subclass. Codes it does not know return false and leave the parcel unread.
 */
package location;

import android.location.Location;
import android.os.Parcel;

import location.internal.BinderStub;
import location.internal.ListenerRegistration;
import location.internal.ParcelHelper;
import location.internal.SimpleNotifier;

/**
 * Receiving side of ILocationListener. Code 1 carries a Location for the registration's listener,
 * and code 2 reports that the service removed the registration.
 */
public abstract class LocationListenerBase extends BinderStub {

    public LocationListenerBase() {
        super("com.google.android.gms.location.ILocationListener");
    }

    public abstract void onListenerRemoved();

    @Override
    public final boolean dispatchRequest(int transactionCode, Parcel data) {
        switch (transactionCode) {
            case 1: {
                // Exactly one Location is read, and checkEnd runs before anyone is notified.
                Location location = (Location) ParcelHelper.readParcelable(data, Location.CREATOR);
                ParcelHelper.checkEnd(data);
                // The concrete object must be a ListenerRegistration for this cast to succeed.
                ((ListenerRegistration) this).owner.getHolder().notifyListener(new SimpleNotifier(location));
                return true;
            }
            case 2: {
                onListenerRemoved();
                return true;
            }
            default: {
                return false;
            }
        }
    }

}
