/*
 * Lets a transport reach the holder it notifies, swap that holder, and learn when the service
 * dropped the registration.
 */
package location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * Owner of the holder that a listener transport notifies.
 */
public interface ListenerHolderHost {

    ListenerHolder getHolder();

    /** The service dropped the registration: the listener gets no more calls. */
    void onClear();

    void updateHolder(ListenerHolder holder);

}
