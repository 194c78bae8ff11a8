/*
 * Registers a listener for location updates. Under the lock of the client's registrations map, it
 * finds or creates the ListenerRegistration for the listener's key. It then calls the newer
 * requestLocationUpdatesWithRequest if the service supports REQUEST_UPDATES, and the older
 * requestLocationUpdates otherwise. Both paths pass the key's id string and complete the caller's
 * task source through a callback.
 */
package location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

import location.LocationFeatures;

public final class LocationRequestExecutor implements RemoteCall<Api.Client, Object> {

    public final ListenerHolderProvider provider;
    public final LocationRequest request;

    public LocationRequestExecutor(ListenerHolderProvider provider, LocationRequest request) {
        this.provider = provider;
        this.request = request;
    }

    @Override
    public final void accept(Api.Client client, Object resultSource) throws RemoteException {
        final ListenerHolderProvider provider = this.provider;
        LocationRequest request = this.request;
        LocationClient clientImpl = (LocationClient) client;
        TaskCompletionSource source = (TaskCompletionSource) resultSource;
        // Acts as a null check on the client before the holder is read.
        clientImpl.getClass();

        ListenerHolder holder = provider.getHolder();
        ListenerHolder.ListenerKey key = holder.getListenerKey();
        // Throws NullPointerException if the holder has no listener key, before the map is
        // touched.
        key.getClass();
        final boolean hasRequestFeature = clientImpl.hasFeature(LocationFeatures.REQUEST_UPDATES);
        // The lookup, the map update and the service call all run under this lock, so two
        // registrations for the same key cannot interleave.
        synchronized (clientImpl.registrations) {
            ListenerRegistration old = clientImpl.registrations.getOrDefault(key, null);
            ListenerRegistration last;
            // Without the feature, the existing registration gets the new holder and is reused,
            // and nothing is put into the map. With the feature, a new registration always
            // replaces the map entry. For example, if key K maps to R0, a new R1 is created, K
            // then maps to R1, and R0 goes to the service as the previous registration.
            if (old != null && !hasRequestFeature) {
                // Reuse the existing registration with the new holder
                old.owner.updateHolder(holder);
                last = old;
                old = null;
            } else {
                last = new ListenerRegistration(provider);
                clientImpl.registrations.put(key, last);
            }

            String id = key.toIdString();
            if (hasRequestFeature) {
                GoogleLocationManagerService service = (GoogleLocationManagerService) clientImpl.getService();
                StatusResultCallback callback = new StatusResultCallback(null, source);
                service.requestLocationUpdatesWithRequest(
                        new RegistrationRequest(1, old == null ? null : old, last, null, null, id), request, callback);
            } else {
                GoogleLocationManagerService service = (GoogleLocationManagerService) clientImpl.getService();
                // The builder starts from the request's values, so setting zzd to null changes
                // only the copy that is sent.
                LocationRequest.Builder builder = new LocationRequest.Builder(request);
                builder.zzd(null);
                RequestWrapper wrapped = RequestWrapper.of(builder.build());
                // Besides the task source, the callback also receives the registration that the
                // service will use.
                UpdateResultCallback callback = new UpdateResultCallback(source, last);
                service.requestLocationUpdates(new UpdateRequest(1, wrapped, last, null, null, callback, id));
            }
        }
    }

}
