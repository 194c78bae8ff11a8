/*
 * Small adapters that the video test registers with its monitors. Each forwards an event into the
 * PlaybackController, stamping recorded events with the controller's own clock.
 */
package player

import app.player.PlaybackController
import app.telephony.monitor.NetworkEventReporter
import net.galdatix.EventRecord
import net.galdatix.MemoryEventStore
import traffic.TrafficStatsMonitor
import traffic.UrlCheckTask

// The video test's hooks into its monitors and tasks; each hands what it hears to the controller.

/** Records network changes during the test, timed from its start. */
class ConnectionChangeListener(private val controller: PlaybackController, store: MemoryEventStore) : NetworkEventReporter(store) {
    /**
     * Timestamps come from the controller, so network events share the time base of the test's
     * other events.
     */
    override fun getTimestamp(): Long = controller.currentTimestamp()
}

/** Keeps the host and address that the content URL resolved to. */
class ContentUrlCallback(private val controller: PlaybackController) : UrlCheckTask.Callback {
    override fun onChecked(host: String, ip: String) {
        // Host and address are overwritten on every check, so the controller keeps only the latest
        // pair.
        controller.host = host
        controller.ip = ip
    }
}

/** Builds the player on its thread. */
class PlayerInitRunnable(private val controller: PlaybackController) : Runnable {
    override fun run() = controller.createPlayer()
}

/** Records the bytes the app received and sent since the last sample. */
class TrafficStatsListener(private val controller: PlaybackController) : TrafficStatsMonitor.Listener {
    override fun onTraffic(rxBytes: Long, txBytes: Long) {
        // Each sample becomes one TRAFFIC event with both byte counts as parameters.
        controller.trafficEvents.addEvent(
            "TRAFFIC", arrayOf(EventRecord.EventParam(rxBytes, "RX_BYTES"), EventRecord.EventParam(txBytes, "TX_BYTES")),
            controller.currentTimestamp(),
        )
    }
}
