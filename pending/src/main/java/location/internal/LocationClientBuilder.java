package location.internal;

import android.content.Context;
import android.os.Looper;

import api.ServiceApi;
import common.ClientSettings;
import dependency.ConnectionCallbacks;
import dependency.ConnectionFailedListener;

/**
 * Factory that builds a LocationClient for the service API.
 */
public final class LocationClientBuilder extends ServiceApi.ClientFactory {

    @Override
    public final ServiceApi.Client create(Context context,
                                          Looper looper,
                                          ClientSettings settings,
                                          Object config,
                                          ConnectionCallbacks callbacks,
                                          ConnectionFailedListener failedListener) {
        // The config must be NoOptions or null, or the cast throws ClassCastException. It is not
        // used past this check.
        ServiceApi.Options.NoOptions options = (ServiceApi.Options.NoOptions) config;
        return new LocationClient(context, looper, settings, callbacks, failedListener);
    }
}
