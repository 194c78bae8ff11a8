package location.internal;

import com.google.android.gms.location.LocationRequest;

import api.ServiceApi;
import common.Checks;
import dependency.CallbackHolder;
import dependency.CallbackHolders;
import dependency.ClientCall;
import location.CurrentLocationSpec;
import location.LocationFeatures;
import tasks.ResultSource;

/**
 * Gets a single current location. It uses the service's direct call when that is supported, and
 * otherwise falls back to an update request.
 */
public final class CurrentLocationExecutor implements ClientCall {

    public final CurrentLocationSpec request;

    public CurrentLocationExecutor(CurrentLocationSpec request) {
        this.request = request;
    }

    @Override
    public final void execute(ServiceApi.Client client, Object resultSource) {
        CurrentLocationSpec request = this.request;
        LocationClient clientImpl = (LocationClient) client;
        ResultSource source = (ResultSource) resultSource;
        ServiceApi.ClientKey feature = ConnectionChangedTriggerType.FEATURE;
        clientImpl.getClass();
        // The direct call completes the task via LocationStatusCallback. The returned cancel token
        // is not kept.
        if (clientImpl.hasFeature(LocationFeatures.CURRENT_LOCATION)) {
            ((GoogleLocationManagerService) clientImpl.getService())
                    .getCurrentLocation(request, new LocationStatusCallback(source));
            return;
        }
        // Fallback: a single-shot update request
        CallbackHolder holder = CallbackHolders.createListenerHolder(
                new CurrentLocationExecution(clientImpl, source),
                "GetCurrentLocation", LocationTimeout.INSTANCE);
        holder.key.getClass();
        CurrentLocationStartCallback startCallback =
                new CurrentLocationStartCallback(holder, source);
        // The registration gets its own source, and the listener added at the end passes its
        // outcome on to source.
        ResultSource updatesSource = new ResultSource<>();
        LocationRequest.a_2 builder = new LocationRequest.a_2(request.priority);
        builder.c = 0L;
        long durationMillis = request.durationMillis;
        // A duration of 0 or less fails here before anything is registered.
        Checks.checkArgument("durationMillis must be greater than 0", durationMillis > 0L);
        builder.e = durationMillis;
        builder.b(request.granularity);
        long maxUpdateAgeMillis = request.maxUpdateAgeMillis;
        // -1 is accepted as the implicit maximum age. Every other negative value is rejected.
        Checks.checkArgument("maxUpdateAgeMillis must be greater than or equal to 0, or IMPLICIT_MAX_UPDATE_AGE",
                maxUpdateAgeMillis == -1L || maxUpdateAgeMillis >= 0L);
        builder.i = maxUpdateAgeMillis;
        builder.m = request.bypass;
        builder.d(request.throttleBehavior);
        builder.h = true;
        // The work source and impersonation values are copied from the spec, unlike the older path
        // in LocationRequestExecutor, which clears the work source.
        builder.c(request.workSource);
        builder.n_2 = request.impersonation;
        clientImpl.requestLocationUpdatesInternal(startCallback, builder.a(), updatesSource);
        updatesSource.task.addListener(new LocationTriggerType(source));
    }
}
