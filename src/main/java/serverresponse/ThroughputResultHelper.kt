/*
 * Runs one UDP echo exchange over a shared socket. PacketSender sends on its own single-thread
 * executor and reports each send, or a failure, through ResponseCallback into sendState. The
 * receiver thread reads echoes from the same socket and checks sendState to decide when a timeout
 * means the end. The socket must be set before startReceiver, or no receiver starts.
 */
package serverresponse

import android.os.Bundle
import android.os.SystemClock
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ThreadFactory
import kotlin.math.abs

/**
 * Sends numbered UDP probes and receives their echoes. Each probe carries its sequence number and
 * its send time; the receiver puts the round-trip times (nanoseconds, in order of arrival) under
 * "srtest_2", the sequence numbers under "srtest_3" and the status under "srtest_5" of
 * [resultBundle], then sets [finished] and wakes whoever waits on this helper.
 */
class ThroughputResultHelper {
    @Volatile
    var finished = false

    /** `[0]`: the probes sent so far, or -1 (error) or -2 (send failure). */
    @Volatile
    var sendState = LongArray(1)
    var socket: DatagramSocket? = null
    val resultBundle = Bundle()
    var receiver: Thread? = null
        private set

    /** Hears the sender's progress. */
    inner class ResponseCallback {
        fun onSent(count: Int) = update(count.toLong())

        fun onSendFailed() = update(-2L)

        private fun update(state: Long) = synchronized(this@ThroughputResultHelper) {
            // Writes and notifications use the helper's monitor, the same one the receiver
            // notifies on.
            sendState[0] = state
            (this@ThroughputResultHelper as Object).notifyAll()
        }
    }

    /**
     * Receives echoes until all [packetCount] have come back, the socket times out after the last
     * probe was sent, [testDuration] has passed, or the socket is closed.
     */
    fun startReceiver(packetCount: Int, testDuration: Long, packetSize: Int, threadFactory: ThreadFactory) {
        val socket = socket ?: return
        val timeout = socket.soTimeout
        receiver = threadFactory.newThread {
            val times = LongArray(packetCount)
            val sequences = IntArray(packetCount)
            var received = 0
            val end = SystemClock.elapsedRealtime() + testDuration
            // Never smaller than the header, so a probe's sequence and send time always fit.
            val buffer = ByteArray(maxOf(packetSize, PROBE_HEADER))
            var status = ErrorCode.ERROR.value
            while (received < packetCount && SystemClock.elapsedRealtime() < end) {
                try {
                    val packet = DatagramPacket(buffer, buffer.size)
                    // No wait for an echo goes past the test duration.
                    socket.soTimeout = minOf(timeout.toLong(), end - SystemClock.elapsedRealtime()).toInt().coerceAtLeast(1)
                    socket.receive(packet)
                    val probe = ByteBuffer.wrap(packet.data, 0, packet.length)
                    // The sequence comes from the first 4 bytes and the send time from the next 8,
                    // as PacketSender writes them.
                    sequences[received] = probe.int
                    // Round trip in nanoseconds against the send time carried back in the echo.
                    // The floor of 1 keeps a received slot non-zero, because update and
                    // calculateStats treat zero as no echo.
                    times[received] = maxOf(1L, System.nanoTime() - probe.long)
                    received++
                } catch (e: SocketTimeoutException) {
                    // A timeout ends the loop only once every probe was sent or sending failed;
                    // before that, receiving goes on.
                    if (sendState[0] < 0 || sendState[0] >= packetCount) break
                } catch (e: Exception) {
                    break
                }
            }
            if (received > 0) status = ErrorCode.COMPLETED.value
            // Inside the lambda, this is the helper, so results are published under the monitor
            // that ResponseCallback uses.
            synchronized(this) {
                resultBundle.putLongArray("srtest_2", times)
                resultBundle.putIntArray("srtest_3", sequences)
                resultBundle.putInt("srtest_5", status)
                finished = true
                (this as Object).notifyAll()
            }
        }.also { it.start() }
    }

    fun stopReceiver() {
        receiver?.interrupt()
    }

    /** Sends [packetCount] probes of [packetSize] bytes, [packetDelay] ms apart. */
    class PacketSender(
        private val socket: DatagramSocket?,
        private val address: InetAddress,
        private val packetCount: Int,
        private val packetSize: Int,
        private val packetDelay: Long,
        private val callback: ResponseCallback,
        threadFactory: ThreadFactory,
    ) {
        val executor: ExecutorService? = Executors.newSingleThreadExecutor(threadFactory)

        /**
         * Each probe is a fresh zeroed buffer; only its first 12 bytes are filled.
         */
        fun start(): Future<*> = executor!!.submit {
            try {
                for (sequence in 0 until packetCount) {
                    val data = ByteArray(maxOf(packetSize, PROBE_HEADER))
                    ByteBuffer.wrap(data).putInt(sequence).putLong(System.nanoTime())
                    socket!!.send(DatagramPacket(data, data.size, address, serverPort))
                    callback.onSent(sequence + 1)
                    // There is no sleep after the last probe, so 20 probes 50 ms apart sleep about
                    // 950 ms in all.
                    if (packetDelay > 0 && sequence < packetCount - 1) Thread.sleep(packetDelay)
                }
            } catch (e: InterruptedException) {
                // cancelled
            } catch (e: Exception) {
                callback.onSendFailed()
            }
        }
    }

    companion object {
        /** The sequence number and the send time at the head of each probe. */
        const val PROBE_HEADER = 12

        /** The UDP port of the measurement servers; a setting, pointed elsewhere by tests. */
        @JvmStatic
        var serverPort = 5000

        /** Works out latency, jitter, loss and throughput of [probe] from the echoes. */
        @JvmStatic
        fun calculateStats(
            config: ServerResponseTestConfig,
            responseTimes: LongArray,
            sendState: LongArray,
            responseData: IntArray?,
            probe: ProbeSession,
        ) {
            // Zero entries are dropped, and nanoseconds become milliseconds (12,500,000 ns gives
            // 12.5 ms). With no echo at all, the session keeps its previous stats and flag.
            val latencies = responseTimes.filter { it != 0L }.map { it / 1_000_000.0 }
            if (latencies.isEmpty()) return
            probe.minLatency = latencies.min()
            probe.maxLatency = latencies.max()
            probe.avgLatency = latencies.average()
            // Jitter is the mean absolute step between consecutive latencies in arrival order; a
            // single echo gives 0.
            probe.jitter = latencies.zipWithNext { a, b -> abs(b - a) }.let { if (it.isEmpty()) 0.0 else it.average() }
            // The gaps between sends plus the slowest round trip: 20 sent 50 ms apart with a 30.7
            // ms maximum gives 950 + 30 = 980 ms.
            probe.overallTimeTaken = (probe.packetsSent - 1).coerceAtLeast(0) * config.packetDelay + probe.maxLatency.toLong()
            val bits = probe.totalDataReceived * 8.0
            // Bits per millisecond equal kbit/s, so 1280 bytes over 980 ms is 10240 / 980 ≈ 10.4
            // kbit/s.
            probe.overallMeanThroughput = if (probe.overallTimeTaken > 0) bits / probe.overallTimeTaken else 0.0
            // One probe over the fastest round trip: 64 bytes in 12.5 ms gives 512 / 12.5 = 40.96
            // kbit/s.
            probe.overallMaxThroughput = config.packetSize * 8.0 / probe.minLatency
            probe.successful = true
        }
    }
}
