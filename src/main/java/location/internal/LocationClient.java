/*
 * Binds to the location service, keeps client-side listener registrations in a map by listener
 * key, and turns requests into service calls. Last-location requests go straight to the service
 * with a callback that completes the caller's source. Update requests go through
 * LocationRequestExecutor, and removals go through UploadStatsMapper.INSTANCE.dispatch, which
 * receives the client itself. hasFeature lets callers pick a call that the connected service
 * supports.
 */
package location.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.util.UploadStatsMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of the location service of Google Play services. It binds to the service, keeps the
 * listener registrations by key and tells which features the connected service offers.
 */
public class LocationClient extends GmsClient<IInterface> {

    public static final String SERVICE_DESCRIPTOR =
            "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    public static final String START_SERVICE_ACTION =
            "com.google.android.location.internal.GoogleLocationManagerService.START";
    /**
     * Passed to GmsClient to identify the Play services API that this client connects to.
     */
    private static final int SERVICE_ID = 23;

    /**
     * A plain HashMap: a put under an existing key replaces the earlier registration.
     */
    public final Map<ListenerHolder.ListenerKey, ListenerRegistration> registrations = new HashMap<>();

    public LocationClient(Context context, Looper looper, ClientSettings settings,
                          ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        super(context, looper, SERVICE_ID, settings, callbacks, failedListener);
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        // A non-null local interface of the service type means the service object is in this
        // process and is called directly; otherwise calls go through a proxy that parcels them
        // over the binder.
        IInterface local = binder.queryLocalInterface(SERVICE_DESCRIPTOR);
        return local instanceof GoogleLocationManagerService ? local : new GoogleLocationManagerProxy(binder);
    }

    @Override
    protected String getServiceDescriptor() {
        return SERVICE_DESCRIPTOR;
    }

    @Override
    protected String getStartServiceAction() {
        return START_SERVICE_ACTION;
    }

    /** True when the connected service offers the feature at its version or a later one. */
    public boolean hasFeature(Feature feature) {
        // Null before the connection has reported its features; the loop is then skipped and the
        // answer is false.
        Feature[] available = getAvailableFeatures();
        if (available != null) {
            for (Feature offered : available) {
                // Names must match exactly and the offered version must be at least the requested
                // one: a request for version 2 is met by an offered 2 or 3, but not by 1.
                if (feature.getName().equals(offered.getName()) && offered.getVersion() >= feature.getVersion()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Asks the service for its last location; the callback completes the source. */
    public void requestLastLocation(LastLocationRequest request, TaskCompletionSource source)
            throws RemoteException {
        ((GoogleLocationManagerService) getService()).getLastLocationWithRequest(request, new LocationStatusCallback(source));
    }

    public void requestLocationUpdatesInternal(ListenerHolderProvider provider, LocationRequest request,
                                               TaskCompletionSource source) throws RemoteException {
        // Each call creates a new executor that holds the provider and the request; this client
        // and the source are handed in when it runs.
        new LocationRequestExecutor(provider, request).accept(this, source);
    }

    /**
     * Drops the registration under the key; with enabled, the service drops it too. The source
     * gets false for an unknown key.
     */
    public void removeListener(ListenerHolder.ListenerKey<?> key, boolean enabled, TaskCompletionSource<Boolean> source) {
        // The method passes the client, key, flag and source along and does no other work.
        UploadStatsMapper.INSTANCE.dispatch(this, key, enabled, source);
    }

}
