/*
 * Remote call for a last-location request. When the API runs it against a connected client, it
 * casts the client to LocationClient and the result holder to a TaskCompletionSource. It then
 * passes both, with the stored request, to requestLastLocation, which takes over completing the
 * task.
 */
package location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.location.LastLocationRequest;

public final class ClientRequestExecutor implements RemoteCall<Api.Client, Object> {

    public final LastLocationRequest request;

    public ClientRequestExecutor(LastLocationRequest request) {
        this.request = request;
    }

    @Override
    public final void accept(Api.Client client, Object resultSource) throws RemoteException {
        LastLocationRequest request = this.request;
        LocationClient clientImpl = (LocationClient) client;
        TaskCompletionSource result = (TaskCompletionSource) resultSource;
        clientImpl.requestLastLocation(request, result);
    }
}
