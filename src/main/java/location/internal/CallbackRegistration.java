/*
 * Links a location callback binder to the ListenerHolderHost that owns it. The public owner field
 * is how LocationCallbackBase reaches the holder for availability updates. A removal by the
 * service becomes a ClearNotifyCallback sent through that same holder.
 */
package location.internal;

import location.LocationCallbackBase;

/**
 * Entry for a LocationCallback registration. When the service removes the registration, it has
 * the owner's holder deliver a clear notification.
 */
public final class CallbackRegistration extends LocationCallbackBase {

    public final ListenerHolderHost owner;

    public CallbackRegistration(ListenerHolderHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onCallbackRemoved() {
        owner.getHolder().notifyListener(new ClearNotifyCallback(this));
    }

}
