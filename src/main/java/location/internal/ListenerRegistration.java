/*
 * Registration object handed to the service for one listener key. When it is removed, it sends a
 * ClearNotifyListener through its owner's holder, which calls onClear on the owner.
 */
package location.internal;

import location.LocationListenerBase;

public final class ListenerRegistration extends LocationListenerBase {

    public final ListenerHolderHost owner;

    public ListenerRegistration(ListenerHolderProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onListenerRemoved() {
        owner.getHolder().notifyListener(new ClearNotifyListener(this));
    }

}
