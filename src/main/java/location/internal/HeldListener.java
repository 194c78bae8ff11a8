/*
 * Keeps the current holder under the object's lock so the holder can be swapped while
 * notifications may read it.
 */
package location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * Keeps the holder of a listener registered for location updates.
 */
public class HeldListener implements ListenerHolderProvider {

    private ListenerHolder holder;

    public HeldListener(ListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    public synchronized ListenerHolder getHolder() {
        return holder;
    }

    @Override
    public void onClear() {
        // Reads through the synchronized getter, so clear acts on the latest holder set by
        // updateHolder.
        getHolder().clear();
    }

    @Override
    public synchronized void updateHolder(ListenerHolder holder) {
        this.holder = holder;
    }

}
