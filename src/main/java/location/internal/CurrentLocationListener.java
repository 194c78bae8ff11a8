/*
 * Finishes a one-shot location request: the first location completes the shared source, and the
 * listener then asks the client to drop its own registration without telling the service.
 */
package location.internal;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Listener of a one-shot current-location request: the first location completes the source, and
 * the client drops the registration that CurrentLocationExecutor made under this listener.
 */
public final class CurrentLocationListener implements LocationListener {

    public final LocationClient client;
    public final TaskCompletionSource source;

    public CurrentLocationListener(LocationClient client, TaskCompletionSource source) {
        this.client = client;
        this.source = source;
    }

    @Override
    public void onLocationChanged(Location location) {
        // trySetResult returns false instead of throwing when the source is already done, so a
        // late second location, or one after a clear, has no effect.
        source.trySetResult(location);
        // The key is built from this instance and the tag, so it must match the key the
        // registration was stored under or the removal finds nothing; false keeps the removal on
        // the client side, and the new source's outcome is never read.
        client.removeListener(ListenerHolders.createListenerKey(this, "GetCurrentLocation"), false,
                new TaskCompletionSource<>());
    }

}
