package location.internal;

import location.LocationCallbackBase;

/**
 * Task whose start has the host's holder run a notification that clears that same host.
 */
public final class ConnectionStartTask extends LocationCallbackBase {

    public final ListenerHolderHost clientHolder;

    public ConnectionStartTask(ListenerHolderHost client) {
        clientHolder = client;
    }

    @Override
    public final void start() {
        clientHolder.getHolder().notifyListener(new PendingCallbackListener(this));
    }

}
