/*
 * Samples this app's uid traffic each second and resolves hosts in the background. The monitor
 * bundles a reader, a listener and a thread factory. TrafficStatsRunnable pulls counts through the
 * monitor's reader and reports them to its listener. UrlCheckTask turns a URL's host into an
 * address string for its callback.
 */
package traffic

import android.net.TrafficStats
import android.os.AsyncTask
import android.os.Process
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.ThreadFactory

/** Samples this app's traffic on its own thread (see TrafficStatsRunnable). */
class TrafficStatsMonitor(val reader: TrafficStatsReader, val listener: Listener, val threadFactory: ThreadFactory) {
    var thread: Thread? = null

    fun interface Listener {
        fun onTraffic(rxBytes: Long, txBytes: Long)
    }
}

/** This app's received and sent byte counts. */
class TrafficStatsReader {
    fun rxBytes(): Long = TrafficStats.getUidRxBytes(Process.myUid())

    fun txBytes(): Long = TrafficStats.getUidTxBytes(Process.myUid())
}

/** Reports the traffic of each second until its thread is interrupted. */
class TrafficStatsRunnable(private val monitor: TrafficStatsMonitor) : Runnable {
    override fun run() {
        // The baseline is taken before the first sleep, so the first report covers the first
        // second.
        var rx = monitor.reader.rxBytes()
        var tx = monitor.reader.txBytes()
        while (!Thread.currentThread().isInterrupted) {
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                // sleep clears the interrupt flag when it throws, so the loop check would miss it;
                // returning ends the run.
                return
            }
            val nowRx = monitor.reader.rxBytes()
            val nowTx = monitor.reader.txBytes()
            // Reports deltas, not totals: received counts of 5000 then 8000 report 3000.
            monitor.listener.onTraffic(nowRx - rx, nowTx - tx)
            rx = nowRx
            tx = nowTx
        }
    }
}

/** Resolves a URL's host to its address in the background. */
@Suppress("DEPRECATION")
class UrlCheckTask(private val callback: Callback) : AsyncTask<String, Unit, Unit>() {
    fun interface Callback {
        fun onChecked(host: String, ip: String)
    }

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg urls: String) {
        // Any failure, such as a malformed URL or an unknown host, is swallowed, and the callback
        // is not called.
        runCatching {
            val host = URL(urls[0]).host
            callback.onChecked(host, InetAddress.getByName(host).hostAddress ?: "")
        }
    }
}
