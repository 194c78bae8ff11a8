/*
 * Receives status callbacks for location calls. Code 1 carries a Status followed by a Location.
 * The subclass's taskSource receives the location if the status is a success and an ApiException
 * otherwise.
 */
package location.internal;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

public abstract class LocationStatusCallbackStub extends BinderStub {

    public LocationStatusCallbackStub() {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
    }

    @Override
    public final boolean dispatchRequest(int transactionCode, Parcel data) {
        switch (transactionCode) {
            case 1: {
                Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                // The Location is read after the Status, which matches the order the sender writes
                // them in.
                Location location = (Location) ParcelHelper.readParcelable(data, Location.CREATOR);
                ParcelHelper.checkEnd(data);
                // The cast requires the concrete subclass to be a LocationStatusCallback, or it
                // throws ClassCastException.
                LocationStatusCallback cb = (LocationStatusCallback) this;
                TaskUtil.setResultOrApiException(status, location, cb.taskSource);
                return true;
            }
            default: {
                // Any other code is reported as unhandled.
                return false;
            }
        }
    }
}
