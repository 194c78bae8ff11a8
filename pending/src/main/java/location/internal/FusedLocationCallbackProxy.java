package location.internal;

import android.os.IBinder;

/**
 * Caller-side proxy that sends calls to a remote IFusedLocationProviderCallback binder.
 */
public final class FusedLocationCallbackProxy extends ProxyBase implements FusedLocationCallback {

    public FusedLocationCallbackProxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

}
