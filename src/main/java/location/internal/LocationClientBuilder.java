/*
 * Factory that builds a LocationClient for the API from a context, looper, settings and connection
 * callbacks. The API must be declared with NoOptions, because a config of any other type fails the
 * cast with ClassCastException when the client is built.
 */
package location.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public final class LocationClientBuilder extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context,
                                          Looper looper,
                                          ClientSettings settings,
                                          Object config,
                                          ConnectionCallbacks callbacks,
                                          OnConnectionFailedListener failedListener) {
        // The cast runs even though only the callbacks and settings reach the client, so an
        // options type that does not match is caught here.
        Api.ApiOptions.NoOptions options = (Api.ApiOptions.NoOptions) config;
        return new LocationClient(context, looper, settings, callbacks, failedListener);
    }
}
