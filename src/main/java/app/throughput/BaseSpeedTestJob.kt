/*
 * Gives measuring jobs a shared setup and teardown. executeJob starts recording network and
 * service-state events into the event store, each stamped with the time since start, and onFinish
 * stops the recording. A connection change seen in between sets connectionChanged and a flag on
 * ThroughputEngine.
 */
package app.throughput

import android.app.Application
import android.os.SystemClock
import app.connection.ConnectionRepository
import app.connection.DeviceConnection
import app.ids.JobIdFactory
import app.job.BaseJob
import app.repository.DateTimeRepository
import app.telephony.monitor.NetworkDetector
import app.telephony.monitor.ServiceStateDetectorImpl
import net.galdatix.MemoryEventStore
import speedtest.ThroughputEngine

/**
 * A job that measures the network. While it runs it records the network and service-state events
 * (timed from its start) and watches the connection: [connectionChanged] tells a result taken
 * across a change of connection.
 */
abstract class BaseSpeedTestJob(
    private val application: Application,
    jobIdFactory: JobIdFactory,
    private val eventRecorder: MemoryEventStore,
    private val dateTime: DateTimeRepository,
    private val continuousNetworkDetector: NetworkDetector,
    private val serviceStateDetector: ServiceStateDetectorImpl,
    private val connections: ConnectionRepository,
) : BaseJob(jobIdFactory), ConnectionRepository.Listener {
    /**
     * Volatile so a write from the listener's thread is visible to reads on other threads; onStart
     * clears it for each run.
     */
    @Volatile
    var connectionChanged = false
    private var startedAt = 0L

    override fun executeJob(taskId: Long, taskName: String, dataEndpoint: String, isManualExecution: Boolean) {
        super.executeJob(taskId, taskName, dataEndpoint, isManualExecution)
        onStart(taskName, taskId)
    }

    /** Starts the event recording and the watch on the connection. */
    open fun onStart(taskName: String, taskId: Long) {
        // The store and the flag are cleared before the detectors start, so no event or change
        // from an earlier run carries into this one.
        eventRecorder.reset()
        connectionChanged = false
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes; for
        // example, started at 10_000 and read at 12_500, elapsedTime() gives 2_500, while before
        // onStart it gives the time since boot.
        startedAt = SystemClock.elapsedRealtime()
        // Callbacks are attached before start(), so events reported as soon as a detector starts
        // still reach this run's store.
        continuousNetworkDetector.callback = JobNetworkEventReporter(this, eventRecorder)
        serviceStateDetector.callback = JobServiceStateReporter(this, eventRecorder)
        continuousNetworkDetector.start()
        serviceStateDetector.start(application)
        connections.addListener(this)
    }

    override fun onFinish(taskName: String, taskId: Long) {
        // Teardown runs in reverse: the listener goes first, so no change is flagged while
        // shutting down; then the detectors stop, and the base job finishes last.
        connections.removeListener(this)
        continuousNetworkDetector.stop()
        serviceStateDetector.stop()
        super.onFinish(taskName, taskId)
    }

    override fun onConnectionChanged(connection: DeviceConnection) {
        connectionChanged = true
        // Also raises ThroughputEngine's connectionChanged flag; onStart resets only this job's
        // own flag.
        ThroughputEngine.connectionChanged.set(true)
    }

    /** Milliseconds since the job started. */
    fun elapsedTime(): Long = SystemClock.elapsedRealtime() - startedAt

    /** The events recorded so far, as JSON. */
    fun getEvents(): String = eventRecorder.toJson()
}
