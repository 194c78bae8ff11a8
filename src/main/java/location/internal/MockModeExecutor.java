/*
 * Switches the service's mock mode. If the service supports MOCK_MODE_CALLBACK, it calls the
 * callback form and lets StatusResultCallback complete the task from the service's status.
 * Otherwise it calls the older form and completes the task itself.
 */
package location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import location.LocationFeatures;

public final class MockModeExecutor implements RemoteCall<Api.Client, Object> {

    public final boolean mockMode;

    public MockModeExecutor(boolean mockMode) {
        this.mockMode = mockMode;
    }

    @Override
    public final void accept(Api.Client client, Object resultSource) throws RemoteException {
        final boolean mockMode = this.mockMode;
        LocationClient clientImpl = (LocationClient) client;
        TaskCompletionSource source = (TaskCompletionSource) resultSource;
        clientImpl.getClass();
        if (clientImpl.hasFeature(LocationFeatures.MOCK_MODE_CALLBACK)) {
            ((GoogleLocationManagerService) clientImpl.getService())
                    .setMockModeWithCallback(mockMode, new StatusResultCallback(null, source));
            return;
        }
        ((GoogleLocationManagerService) clientImpl.getService()).setMockMode(mockMode);
        // The task is completed with null as soon as the call returns, without any status from the
        // service.
        source.setResult(null);
    }

}
