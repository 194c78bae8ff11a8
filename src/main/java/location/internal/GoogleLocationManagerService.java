package location.internal;

import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * Calls on the location manager service. GoogleLocationManagerProxy maps each one to a fixed
 * transaction code.
 */
public interface GoogleLocationManagerService extends IInterface {

    @Deprecated
    void setLocationCallback(LastLocationRequest request, LocationStatusCallback callback);

    @Deprecated
    void setMockMode(boolean flag);

    @Deprecated
    void requestLocationUpdates(UpdateRequest clientIdentity);

    @Deprecated
    void setMockLocation(Location mockLocation);

    /**
     * Callback variant of setMockMode. MockModeExecutor uses it when the client reports
     * MOCK_MODE_CALLBACK.
     */
    void setMockModeWithCallback(boolean flag, StatusResultCallback callback);

    /**
     * Returns a cancel token, or null when the reply carries none.
     */
    @Deprecated
    ICancelToken getCurrentLocation(CurrentLocationRequest request, LocationStatusCallback callback);

    void flushLocations(FlushCallback callbackResultSource);

    void requestSettings(RegistrationRequest clientIdentity, StatusResultCallback callback);

    @Deprecated
    LocationAvailability getLocationAvailability(String contextAttributionTag);

    void requestLocationUpdatesWithRequest(RegistrationRequest clientIdentity,
                                           LocationRequest locationRequest,
                                           StatusResultCallback callback);

    void setLastLocation(Location lastLocation, StatusResultCallback callback);

    void requestActivityUpdates(LocationSettingsRequest request, SettingsCallback callback);

    @Deprecated
    Location getLastLocation();

}
