package location.internal;

import com.google.android.gms.common.api.Api;

/**
 * Holds the key under which the location API keeps its LocationClient.
 */
public final class ConnectionChangedTriggerType {

    public static final Api.ClientKey<LocationClient> FEATURE = new Api.ClientKey<>();

    private ConnectionChangedTriggerType() {
    }

}
