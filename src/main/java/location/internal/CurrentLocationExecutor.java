/*
 * Obtains a single current location. If the connected service supports the current-location
 * feature, the request goes straight to the service. Otherwise the request's fields are turned
 * into a location-updates request: the listener key is "GetCurrentLocation", the callback wraps
 * the caller's source, and a second task tracks only the registration. The completion of that
 * second task is forwarded to a RegistrationFailureForwarder wrapping the caller's source.
 */
package location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

import location.LocationFeatures;

public final class CurrentLocationExecutor implements RemoteCall<Api.Client, Object> {

    public final CurrentLocationRequest request;

    public CurrentLocationExecutor(CurrentLocationRequest request) {
        this.request = request;
    }

    @Override
    public final void accept(Api.Client client, Object resultSource) throws RemoteException {
        CurrentLocationRequest request = this.request;
        LocationClient clientImpl = (LocationClient) client;
        TaskCompletionSource source = (TaskCompletionSource) resultSource;
        // Acts as a null check: it throws NullPointerException before any service call if the
        // client is null.
        clientImpl.getClass();
        // LocationStatusCallback completes the source from the status and location the service
        // sends back. The cancel token the call returns is not kept.
        if (clientImpl.hasFeature(LocationFeatures.CURRENT_LOCATION)) {
            ((GoogleLocationManagerService) clientImpl.getService())
                    .getCurrentLocation(request, new LocationStatusCallback(source));
            return;
        }
        // Fallback: a single-shot update request
        ListenerHolder holder = ListenerHolders.createListenerHolder(
                new CurrentLocationListener(clientImpl, source),
                DirectExecutor.INSTANCE, "GetCurrentLocation");
        // Fails fast with NullPointerException if the holder has no listener key, before anything
        // is registered.
        holder.getListenerKey().getClass();
        CurrentLocationStartCallback startCallback =
                new CurrentLocationStartCallback(holder, source);
        // This task belongs to the update registration alone and is kept apart from the caller's
        // source, which receives the location.
        TaskCompletionSource updatesSource = new TaskCompletionSource<>();
        // An interval and a minimum interval of 0 let updates arrive as soon as the service has
        // them. The duration set below bounds how long the request lives, for example 30000 ms.
        LocationRequest.Builder builder = new LocationRequest.Builder(request.getPriority(), 0L);
        builder.setMinUpdateIntervalMillis(0L);
        long durationMillis = request.getDurationMillis();
        // A duration of 0 or less throws IllegalArgumentException here, before anything is
        // registered.
        Preconditions.checkArgument(durationMillis > 0L, "durationMillis must be greater than 0");
        builder.setDurationMillis(durationMillis);
        builder.setGranularity(request.getGranularity());
        long maxUpdateAgeMillis = request.getMaxUpdateAgeMillis();
        // The value -1 passes as the implicit marker. Any other negative value, for example -5, is
        // rejected.
        Preconditions.checkArgument(maxUpdateAgeMillis == -1L || maxUpdateAgeMillis >= 0L,
                "maxUpdateAgeMillis must be greater than or equal to 0, or IMPLICIT_MAX_UPDATE_AGE");
        builder.setMaxUpdateAgeMillis(maxUpdateAgeMillis);
        // The library's CurrentLocationRequest and LocationRequest.Builder carry bypass, throttle
        // behavior and work source under obfuscated accessor names.
        builder.zza(request.zze());
        builder.zzc(request.zza());
        builder.setWaitForAccurateLocation(true);
        // The work source is copied from the request, unlike the older path in
        // LocationRequestExecutor, which clears it. This library version's builder takes no
        // impersonation.
        builder.zzd(request.zzb());
        // The start callback holds both the listener holder and the caller's source, while
        // updatesSource only reports whether the registration itself went through.
        clientImpl.requestLocationUpdatesInternal(startCallback, builder.build(), updatesSource);
        updatesSource.getTask().addOnCompleteListener(new RegistrationFailureForwarder(source));
    }
}
