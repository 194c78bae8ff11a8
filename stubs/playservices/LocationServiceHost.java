/*
 * Registrations by codes 59 and 88 add transports to the shared listeners and callbacks lists and
 * push the current location or availability to the new ones at once. A flush later pushes to every
 * kept transport, and a new mock location pushes to the kept listeners. Every outgoing call is
 * one-way, and a null transport is skipped.
 */
package playservices;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zzj;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.ArrayList;
import java.util.List;

import location.internal.LocationClient;
import location.internal.FusedLocationProviderResult;
import location.internal.ParcelHelper;
import location.internal.RegistrationRequest;
import location.internal.UpdateRequest;

/**
 * Stand-in for Google Play services' location binder service (a host program that this project
 * does not rebuild), reached in-process. Its service broker hands a LocationClient this binder and
 * the features it offers; the binder answers the IGoogleLocationManagerService transactions of
 * GoogleLocationManagerProxy with locations from the device's LocationManager (Robolectric's
 * shadow in tests), a mock location in mock mode, and keeps the registered listener and callback
 * transports, which get the location or the location availability on registration and on flush.
 */
public final class LocationServiceHost extends Binder {

    private static final String LISTENER = "com.google.android.gms.location.ILocationListener";
    private static final String CALLBACK = "com.google.android.gms.location.ILocationCallback";
    private static final String STATUS_CALLBACK = "com.google.android.gms.location.internal.ILocationStatusCallback";
    private static final String FUSED_CALLBACK = "com.google.android.gms.location.internal.IFusedLocationProviderCallback";
    private static final String SETTINGS_CALLBACK = "com.google.android.gms.location.internal.ISettingsCallbacks";

    private final LocationManager locationManager;
    private final Feature[] features;
    public final List<IBinder> listeners = new ArrayList<>();
    public final List<IBinder> callbacks = new ArrayList<>();
    public boolean mockMode;
    private Location mockLocation;

    /** The binder that a bind to Google Play services' location service action gets. */
    public final IGmsServiceBroker.Stub broker = new IGmsServiceBroker.Stub() {
        @Override
        public void getService(IGmsCallbacks client, GetServiceRequest request) throws RemoteException {
            Parcel info = Parcel.obtain();
            int header = SafeParcelWriter.beginObjectHeader(info);
            SafeParcelWriter.writeTypedArray(info, 2, features, 0, false);
            SafeParcelWriter.finishObjectHeader(info, header);
            info.setDataPosition(0);
            zzj connectionInfo = zzj.CREATOR.createFromParcel(info);
            info.recycle();
            client.zzc(0, LocationServiceHost.this, connectionInfo);
        }
    };

    public LocationServiceHost(Context context, Feature... features) {
        locationManager = context.getSystemService(LocationManager.class);
        this.features = features;
        // No local interface: the client reaches this binder through its proxy.
        attachInterface(null, LocationClient.SERVICE_DESCRIPTOR);
    }

    /** The mock location in mock mode, else the newest last known location of an enabled provider. */
    public Location location() {
        if (mockMode) {
            return mockLocation;
        }
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                newest = known;
            }
        }
        return newest;
    }

    /** The library names its "available" and "unavailable" instances zza and zzb. */
    public LocationAvailability availability() {
        return location() != null ? LocationAvailability.zza : LocationAvailability.zzb;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(LocationClient.SERVICE_DESCRIPTOR);
        switch (code) {
            case 7: // getLastLocation
                reply.writeNoException();
                ParcelHelper.writeParcelable(reply, location());
                return true;
            case 12: // setMockMode
                mockMode = ParcelHelper.readBoolean(data);
                break;
            case 13: // setMockLocation
                setMockLocation((Location) ParcelHelper.readParcelable(data, Location.CREATOR));
                break;
            case 34: // getLocationAvailability
                data.readString();
                reply.writeNoException();
                ParcelHelper.writeParcelable(reply, availability());
                return true;
            case 59: { // requestLocationUpdates with its older request
                UpdateRequest request = (UpdateRequest) ParcelHelper.readParcelable(data, UpdateRequest.CREATOR);
                if (request.operation == 1) {
                    register(request.listener, request.callback);
                } else {
                    unregister(request.listener, request.callback);
                }
                sendStatus(request.resultCallback, Status.RESULT_SUCCESS);
                break;
            }
            case 63: { // checkLocationSettings
                ParcelHelper.readParcelable(data, LocationSettingsRequest.CREATOR);
                IBinder callback = data.readStrongBinder();
                data.readString();
                // Every settings check succeeds, with no settings states attached, whereas Play
                // services can report settings that need a resolution.
                send(callback, SETTINGS_CALLBACK, 1, new LocationSettingsResult(Status.RESULT_SUCCESS, null));
                break;
            }
            case 67: { // flushLocations
                IBinder callback = data.readStrongBinder();
                deliver(listeners, callbacks);
                send(callback, FUSED_CALLBACK, 2);
                break;
            }
            case 82: // getLastLocation with a LastLocationRequest
                ParcelHelper.readParcelable(data, LastLocationRequest.CREATOR);
                send(data.readStrongBinder(), STATUS_CALLBACK, 1, Status.RESULT_SUCCESS, location());
                break;
            case 84: // setMockMode with a status callback
                mockMode = ParcelHelper.readBoolean(data);
                sendStatus(data.readStrongBinder(), Status.RESULT_SUCCESS);
                break;
            case 85: { // setMockLocation with a status callback; refused outside mock mode
                Location location = (Location) ParcelHelper.readParcelable(data, Location.CREATOR);
                IBinder callback = data.readStrongBinder();
                if (mockMode) {
                    setMockLocation(location);
                }
                sendStatus(callback, mockMode ? Status.RESULT_SUCCESS : new Status(13, "not in mock mode"));
                break;
            }
            case 87: // getCurrentLocation with a CurrentLocationRequest; no cancel token
                ParcelHelper.readParcelable(data, CurrentLocationRequest.CREATOR);
                send(data.readStrongBinder(), STATUS_CALLBACK, 1, Status.RESULT_SUCCESS, location());
                reply.writeNoException();
                reply.writeStrongBinder(null);
                return true;
            case 88: { // register a location receiver for a LocationRequest
                RegistrationRequest receiver = (RegistrationRequest) ParcelHelper.readParcelable(data, RegistrationRequest.CREATOR);
                // The LocationRequest is read and ignored, so interval and priority have no
                // effect. Listeners get a location only on registration, on a flush and on a new
                // mock location, whereas Play services keeps sending at the requested interval.
                ParcelHelper.readParcelable(data, LocationRequest.CREATOR);
                IBinder callback = data.readStrongBinder();
                if (receiver.oldListener != null) {
                    listeners.remove(receiver.oldListener);
                }
                register(receiver.listener, receiver.callback);
                sendStatus(callback, Status.RESULT_SUCCESS);
                break;
            }
            case 89: { // unregister a location receiver
                RegistrationRequest receiver = (RegistrationRequest) ParcelHelper.readParcelable(data, RegistrationRequest.CREATOR);
                unregister(receiver.listener, receiver.callback);
                sendStatus(data.readStrongBinder(), Status.RESULT_SUCCESS);
                break;
            }
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }

    private void setMockLocation(Location location) throws RemoteException {
        mockLocation = location;
        deliver(listeners, new ArrayList<>());
    }

    private void register(IBinder listener, IBinder callback) throws RemoteException {
        List<IBinder> newListeners = new ArrayList<>();
        List<IBinder> newCallbacks = new ArrayList<>();
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            newListeners.add(listener);
        }
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
            newCallbacks.add(callback);
        }
        deliver(newListeners, newCallbacks);
    }

    private void unregister(IBinder listener, IBinder callback) {
        listeners.remove(listener);
        callbacks.remove(callback);
    }

    /** Listeners get the location when there is one; callbacks get the location availability. */
    private void deliver(List<IBinder> toListeners, List<IBinder> toCallbacks) throws RemoteException {
        Location location = location();
        if (location != null) {
            for (IBinder listener : new ArrayList<>(toListeners)) {
                send(listener, LISTENER, 1, location);
            }
        }
        for (IBinder callback : new ArrayList<>(toCallbacks)) {
            send(callback, CALLBACK, 2, availability());
        }
    }

    private void sendStatus(IBinder callback, Status status) throws RemoteException {
        send(callback, FUSED_CALLBACK, 1, new FusedLocationProviderResult(status));
    }

    private static void send(IBinder target, String descriptor, int code, Parcelable... values) throws RemoteException {
        if (target == null) {
            return;
        }
        Parcel call = Parcel.obtain();
        try {
            call.writeInterfaceToken(descriptor);
            for (Parcelable value : values) {
                ParcelHelper.writeParcelable(call, value);
            }
            target.transact(code, call, null, FLAG_ONEWAY);
        } finally {
            call.recycle();
        }
    }

}
