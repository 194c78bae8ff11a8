package location.internal;

import api.ServiceApi;
import dependency.ClientCall;
import location.LocationFeatures;
import tasks.ResultSource;

/**
 * Switches mock mode on the service, using whichever call the connected service supports.
 */
public final class MockModeExecutor implements ClientCall {

    public final boolean mockMode;

    public MockModeExecutor(boolean mockMode) {
        this.mockMode = mockMode;
    }

    @Override
    public final void execute(ServiceApi.Client client, Object resultSource) {
        final boolean mockMode = this.mockMode;
        LocationClient clientImpl = (LocationClient) client;
        ResultSource source = (ResultSource) resultSource;
        ServiceApi.ClientKey feature = ConnectionChangedTriggerType.FEATURE;
        // Throws NullPointerException early if the client is null.
        clientImpl.getClass();
        // The callback variant lets the service complete the task through StatusResultCallback.
        if (clientImpl.hasFeature(LocationFeatures.MOCK_MODE_CALLBACK)) {
            ((GoogleLocationManagerService) clientImpl.getService())
                    .setMockModeWithCallback(mockMode, new StatusResultCallback(null, source));
            return;
        }
        ((GoogleLocationManagerService) clientImpl.getService()).setMockMode(mockMode);
        source.setResult(null);
    }

}
