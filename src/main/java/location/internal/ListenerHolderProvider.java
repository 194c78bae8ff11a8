package location.internal;

/**
 * A listener holder owner that can be registered for location updates.
 */
public interface ListenerHolderProvider extends ListenerHolderHost {
}
