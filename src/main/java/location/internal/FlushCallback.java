package location.internal;

import android.os.IInterface;

/**
 * Callback that the service calls once a flush of location updates is complete.
 */
public interface FlushCallback extends IInterface {
}
