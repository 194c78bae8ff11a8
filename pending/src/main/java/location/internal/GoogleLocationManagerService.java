package location.internal;

import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;

import common.CancelToken;
import location.CurrentLocationSpec;
import location.LastLocationRequest;
import location.SettingsRequest;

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
    CancelToken getCurrentLocation(CurrentLocationSpec request, LocationStatusCallback callback);

    void flushLocations(FlushCallback callbackResultSource);

    void requestSettings(RegistrationRequest clientIdentity, StatusResultCallback callback);

    @Deprecated
    LocationAvailability getLocationAvailability(String contextAttributionTag);

    void requestLocationUpdatesWithRequest(RegistrationRequest clientIdentity,
                                           LocationRequest locationRequest,
                                           StatusResultCallback callback);

    void setLastLocation(Location lastLocation, StatusResultCallback callback);

    void requestActivityUpdates(SettingsRequest request, SettingsCallback callback);

    @Deprecated
    Location getLastLocation();

}
