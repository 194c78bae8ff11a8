package location.internal;

import api.ServiceApi;
import dependency.ClientCall;
import location.LastLocationRequest;
import tasks.ResultSource;

/**
 * Hands a last-location request to the client, which completes the given result source.
 */
public final class ClientRequestExecutor implements ClientCall {

    public final LastLocationRequest request;

    public ClientRequestExecutor(LastLocationRequest request) {
        this.request = request;
    }

    @Override
    public final void execute(ServiceApi.Client client, Object resultSource) {
        LastLocationRequest request = this.request;
        LocationClient clientImpl = (LocationClient) client;
        ResultSource result = (ResultSource) resultSource;
        ServiceApi.ClientKey feature = ConnectionChangedTriggerType.FEATURE;
        clientImpl.requestLocationCallback(request, result);
    }
}
