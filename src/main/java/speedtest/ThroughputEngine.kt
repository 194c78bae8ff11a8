/*
 * All state lives on the object, so one measurement's values stay until reset clears them.
 * Sampling runs only between two calls. startThrottling turns the flag on and schedules the task
 * at a fixed 50 ms rate. stopThrottling turns it off and cancels without interrupting a sample
 * already running. calculateResult does not use that state; it works from its arguments plus a
 * fresh read of the traffic counter.
 */
package speedtest

import android.net.TrafficStats
import android.os.SystemClock
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The state of the running throughput download, shared by the download loop and its sampling
 * task. With a bandwidth limit the task samples the bytes read every [SAMPLE_INTERVAL_MS] and
 * stops the download (a non-zero [stopValue]) once the limit's bytes are read.
 */
object ThroughputEngine {
    const val SAMPLE_INTERVAL_MS = 50L
    const val bufferSize = 8192

    @Volatile var bandwidthLimit = 0L
    @Volatile var samples = ArrayList<LongArray>()
    @Volatile var stopValue = 0.0
    @Volatile var startNanos = 0L
    @Volatile var bytesRead = 0L
    val connectionChanged = AtomicBoolean(false)
    private val throttleEnabled = AtomicBoolean(false)
    private var sampling: ScheduledFuture<*>? = null

    val throttleTask = Runnable {
        // Skips until sampling is on and startNanos is set, because a zero start would give a
        // meaningless elapsed time.
        if (!throttleEnabled.get() || startNanos == 0L) return@Runnable
        // Reads the volatile count once, so the sample and the limit check use the same value.
        val read = bytesRead
        // Appends under the object's lock. Elapsed nanoseconds become whole milliseconds; for
        // example, 123456789 ns becomes 123 ms.
        synchronized(this) { samples.add(longArrayOf((SystemClock.elapsedRealtimeNanos() - startNanos) / 1_000_000, read)) }
        // For example, a limit of 1000000 with 1000500 bytes read sets stopValue to 1000500.0.
        // With a limit of 0, every sample sets it to the bytes read so far.
        if (read >= bandwidthLimit) stopValue = read.toDouble()
    }

    fun reset() {
        bandwidthLimit = 0L
        // A new list replaces the old one rather than clearing it, so anyone still holding the
        // previous run's samples keeps them.
        samples = ArrayList()
        stopValue = 0.0
        startNanos = 0L
        bytesRead = 0L
        connectionChanged.set(false)
        throttleEnabled.set(false)
    }

    fun startThrottling(task: Runnable, throttleHelper: ScheduledExecutorService) {
        throttleEnabled.set(true)
        // The task argument decides what runs; throttleTask is the one that samples. The first run
        // comes after 50 ms.
        sampling = throttleHelper.scheduleAtFixedRate(task, SAMPLE_INTERVAL_MS, SAMPLE_INTERVAL_MS, TimeUnit.MILLISECONDS)
    }

    fun setThrottleEnabled(enabled: Boolean) = throttleEnabled.set(enabled)

    fun stopThrottling(task: Runnable) {
        throttleEnabled.set(false)
        // cancel(false) lets a sample already in progress complete.
        sampling?.cancel(false)
        sampling = null
    }

    /**
     * The bytes received (or sent) so far: by the app's uid (mode 1), by the device (mode 2), or 0
     * without traffic stats (mode 3); -32768 when the counter can't be read.
     */
    fun getTrafficBytes(rx: Boolean, statsMode: Int, uid: Int): Long {
        val bytes = when (statsMode) {
            1 -> if (rx) TrafficStats.getUidRxBytes(uid) else TrafficStats.getUidTxBytes(uid)
            2 -> if (rx) TrafficStats.getTotalRxBytes() else TrafficStats.getTotalTxBytes()
            else -> 0L
        }
        // TrafficStats gives a negative value when a counter is unsupported; any negative value
        // becomes the marker -32768.
        return if (bytes < 0L) -32768L else bytes
    }

    /**
     * Speeds over the measured span: [MeasurementRecord.speed] from the bytes the download read,
     * [MeasurementRecord.secondarySpeed] from the traffic counter (the read bytes without one).
     */
    fun calculateResult(
        startNanos: Long, endNanos: Long, startBytes: Long, statsMode: Int, uid: Int,
        bytesRead: Long, expectedBytes: Int, result: MeasurementRecord,
    ) {
        // Clamped to 1 ms so that a zero or negative span cannot divide by zero; for example, 2 s
        // gives 2000.0.
        val millis = ((endNanos - startNanos) / 1_000_000.0).coerceAtLeast(1.0)
        val endBytes = getTrafficBytes(true, statsMode, uid)
        // Falls back to the bytes read when stats are off, the counter cannot be read, or it shows
        // no growth.
        val counted = if (statsMode == 3 || endBytes == -32768L || endBytes <= startBytes) bytesRead else endBytes - startBytes
        result.byteCount = bytesRead
        // Bits per millisecond equals kbit/s: 1000000 bytes in 2000 ms gives 4000.0.
        result.speed = bytesRead * 8 / millis
        result.secondarySpeed = counted * 8 / millis
        result.errorCode = ErrorCode.NO_ERROR.value
    }
}
