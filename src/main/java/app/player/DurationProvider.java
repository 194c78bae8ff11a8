/*
 * Gives the service-state reporter, which is built around the given in-memory event store, the
 * playback controller's current timestamp whenever it asks for one.
 */
package app.player;

import app.telephony.monitor.ServiceStateReporter;
import net.galdatix.MemoryEventStore;

public final class DurationProvider extends ServiceStateReporter {
    public final PlaybackController player;

    public DurationProvider(PlaybackController playbackController, MemoryEventStore memoryEventStore) {
        super(memoryEventStore);
        player = playbackController;
    }

    @Override // app.telephony.monitor.ServiceStateReporter
    public final long getTimestamp() {
        return player.currentTimestamp();
    }
}
