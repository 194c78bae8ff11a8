/*
 * Calls offered by the remote location manager, implemented on the client by
 * GoogleLocationManagerProxy. Several deprecated calls sit beside newer forms that report through
 * a callback. The executors in this package choose between the two forms according to the features
 * the connected service reports.
 */
package location.internal;

import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

public interface GoogleLocationManagerService extends IInterface {

    @Deprecated
    void getLastLocationWithRequest(LastLocationRequest request, LocationStatusCallback callback);

    @Deprecated
    void setMockMode(boolean mock);

    /**
     * LocationRequestExecutor uses this when the REQUEST_UPDATES feature is absent.
     */
    @Deprecated
    void requestLocationUpdates(UpdateRequest request);

    @Deprecated
    void setMockLocation(Location mockLocation);

    /**
     * MockModeExecutor uses this when the MOCK_MODE_CALLBACK feature is present, and setMockMode
     * otherwise.
     */
    void setMockModeWithCallback(boolean mock, StatusResultCallback callback);

    @Deprecated
    ICancelToken getCurrentLocation(CurrentLocationRequest request, LocationStatusCallback callback);

    void flushLocations(FlushCallback callback);

    void removeLocationUpdates(RegistrationRequest receiver, StatusResultCallback callback);

    @Deprecated
    LocationAvailability getLocationAvailability(String attributionTag);

    /**
     * LocationRequestExecutor uses this when the REQUEST_UPDATES feature is present.
     */
    void requestLocationUpdatesWithRequest(RegistrationRequest receiver,
                                           LocationRequest locationRequest,
                                           StatusResultCallback callback);

    void setMockLocationWithCallback(Location mockLocation, StatusResultCallback callback);

    void checkLocationSettings(LocationSettingsRequest request, SettingsCallback callback);

    @Deprecated
    Location getLastLocation();

}
