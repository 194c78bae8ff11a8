/*
 * Client-side proxy for the location manager service. Each method takes a parcel from obtainParcel
 * and writes its arguments in a fixed order. It then sends a fixed transaction code, and the
 * service side must read the arguments in that same order. Methods with no result use transact.
 * getCurrentLocation, getLocationAvailability and getLastLocation use transactForResult instead,
 * read the reply and recycle it themselves.
 */
package location.internal;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

public final class GoogleLocationManagerProxy extends ProxyBase implements GoogleLocationManagerService {

    public GoogleLocationManagerProxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final void getLastLocationWithRequest(LastLocationRequest request, LocationStatusCallback callback) {
        Parcel data = obtainParcel();
        // The request is written first and the callback binder second. Swapping the two would make
        // the service misread the call.
        ParcelHelper.writeParcelable(data, request);
        ParcelHelper.writeInterface(data, callback);
        transact(82, data);
    }

    @Override
    public final void setMockMode(boolean mock) {
        Parcel data = obtainParcel();
        // The boolean travels as an int: 1 for true, 0 for false.
        data.writeInt(mock ? 1 : 0);
        transact(12, data);
    }

    @Override
    public final void requestLocationUpdates(UpdateRequest request) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, request);
        transact(59, data);
    }

    @Override
    public final void setMockLocation(Location mockLocation) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, mockLocation);
        transact(13, data);
    }

    @Override
    public final void setMockModeWithCallback(boolean mock, StatusResultCallback callback) {
        Parcel data = obtainParcel();
        data.writeInt(mock ? 1 : 0);
        ParcelHelper.writeInterface(data, callback);
        transact(84, data);
    }

    @Override
    public final ICancelToken getCurrentLocation(CurrentLocationRequest request, LocationStatusCallback callback) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, request);
        ParcelHelper.writeInterface(data, callback);
        // The reply parcel returned here belongs to this method, which must recycle it once the
        // binder has been read.
        Parcel result = transactForResult(87, data);
        IBinder binder = result.readStrongBinder();
        ICancelToken ret;
        // A null binder in the reply gives a null token, so callers must handle null.
        if (binder == null) {
            ret = null;
        } else {
            // A binder from this process is used directly. A remote one is wrapped in a
            // cancel token proxy.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
            ret = local instanceof ICancelToken ? (ICancelToken) local : ICancelToken.Stub.asInterface(binder);
        }
        // The parcel is recycled only after the binder has been taken out of it, because reading
        // from a recycled parcel is invalid.
        result.recycle();
        return ret;
    }

    @Override
    public final void flushLocations(FlushCallback callback) {
        Parcel data = obtainParcel();
        ParcelHelper.writeInterface(data, callback);
        transact(67, data);
    }

    @Override
    public final void removeLocationUpdates(RegistrationRequest receiver, StatusResultCallback callback) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, receiver);
        ParcelHelper.writeInterface(data, callback);
        transact(89, data);
    }

    @Override
    public final LocationAvailability getLocationAvailability(String attributionTag) {
        Parcel data = obtainParcel();
        // A null tag is written as a null string.
        data.writeString(attributionTag);
        Parcel result = transactForResult(34, data);
        LocationAvailability ret = (LocationAvailability) ParcelHelper.readParcelable(result, LocationAvailability.CREATOR);
        // The availability object has already been built from the reply, so recycling the parcel
        // does not affect it.
        result.recycle();
        return ret;
    }

    @Override
    public final void requestLocationUpdatesWithRequest(RegistrationRequest receiver,
                                                        LocationRequest locationRequest,
                                                        StatusResultCallback callback) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, receiver);
        // There are three arguments: the registration, the request and then the callback.
        ParcelHelper.writeParcelable(data, locationRequest);
        ParcelHelper.writeInterface(data, callback);
        transact(88, data);
    }

    @Override
    public final void setMockLocationWithCallback(Location mockLocation, StatusResultCallback callback) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, mockLocation);
        ParcelHelper.writeInterface(data, callback);
        transact(85, data);
    }

    @Override
    public final void checkLocationSettings(LocationSettingsRequest request, SettingsCallback callback) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, request);
        ParcelHelper.writeInterface(data, callback);
        // A null string is written as a third argument after the callback.
        data.writeString(null);
        transact(63, data);
    }

    @Override
    public final Location getLastLocation() {
        // The parcel carries no arguments. The reply holds only the Location.
        Parcel result = transactForResult(7, obtainParcel());
        Location ret = (Location) ParcelHelper.readParcelable(result, Location.CREATOR);
        result.recycle();
        return ret;
    }

}
