/*
 * Runs one download speed measurement and reports it. executeJob builds a DownloadTest from the
 * current download config and wires the network and service-state detectors and an IP lookup to
 * it. It then starts the configured number of DownloadRunnable threads on the injected
 * ThreadFactory. The calling thread blocks until the test reports that it has stopped or a timeout
 * passes. Finally, per-interval speeds are derived from the sampled byte counts and times, and a
 * DownloadResult is passed to the listener.
 */
package app.network

import android.app.Application
import android.os.SystemClock
import android.telephony.TelephonyManager
import app.ids.JobIdFactory
import app.job.BaseJob
import app.repository.ConfigRepository
import app.repository.DateTimeRepository
import app.result.DownloadResult
import app.telephony.AppConfig
import app.telephony.DeviceSdk
import app.telephony.monitor.NetworkDetector
import app.telephony.monitor.ServiceStateDetectorImpl
import app.throughput.JobType
import config.IntPair
import config.SpeedTestConfig
import net.galdatix.MemoryEventStore
import org.json.JSONArray
import settings.NetworkSettings
import source.ThreadMonitor
import speedtest.SpeedTest
import util.JsonArrays
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

/**
 * The HTTP download speed job: runs a [DownloadTest] with the configured number of
 * [DownloadRunnable] threads against the configured file (TLS through [SslConnector] for https)
 * and reports its speed (kbit/s), bytes and samples as a [DownloadResult].
 */
class DownloadSpeedJob(
    private val context: Application,
    private val configRepository: ConfigRepository,
    private val dateTimeRepository: DateTimeRepository,
    private val deviceSdk: DeviceSdk,
    private val networkSettings: NetworkSettings,
    private val networkDetector: NetworkDetector,
    private val serviceStateDetector: ServiceStateDetectorImpl,
    private val threadFactory: ThreadFactory,
    jobIdFactory: JobIdFactory,
) : BaseJob(jobIdFactory) {
    /**
     * The job type name is computed once and used as the job type, in the measurement and in the
     * result.
     */
    private val jobType = JobType.DOWNLOAD_SPEED.name

    override fun getJobType(): String = jobType

    override fun executeJob(taskId: Long, taskName: String, dataEndpoint: String, isManualExecution: Boolean) {
        super.executeJob(taskId, taskName, dataEndpoint, isManualExecution)
        // The config is read on every run, so a config replaced between runs takes effect at the
        // next one.
        val config = configRepository.config.testConfig.downloadTestConfig
        // This single in-memory store is shared by the test and both timers below.
        val store = MemoryEventStore()
        val test = DownloadTest(
            context, context.getSystemService(TelephonyManager::class.java), networkSettings, config.budgetMillis,
            config.bytesThreshold, SpeedTestConfig(config.maxSamples), store, networkDetector, serviceStateDetector,
            deviceSdk, ThreadMonitor(), AppConfig(), threadFactory,
        )
        val finished = CountDownLatch(1)
        // The wait below ends only on a callback that finds the test stopped; earlier callbacks
        // leave the latch at one.
        test.callback = speedtest.BaseTest.Callback { if (test.stopped) finished.countDown() }
        // Both detectors get their callbacks before they are started, so events from their first
        // moments reach the test.
        networkDetector.callback = NetworkEventTimer(test, store)
        serviceStateDetector.callback = DownloadTimer(test, store)
        // A URL that does not parse leaves the host empty instead of failing the job.
        val host = try { URL(config.url).host } catch (e: Exception) { "" }
        val server = IntPair(config.url, host)
        // Only a URL starting with "https" gets TLS; every other URL uses the plain connector.
        test.connector = if (config.url.startsWith("https")) SslConnector(server) else PlainConnector(server)
        // The start time is taken on the monotonic clock, before the detectors and threads start.
        test.startMillis = SystemClock.elapsedRealtime()
        networkDetector.start()
        serviceStateDetector.start(context)
        val ipListener = IpDetectionListener(test)
        try {
            // The address is looked up on the calling thread before any download thread starts. A
            // failed lookup only calls onIpError, and the test still runs.
            ipListener.onIpDetected(InetAddress.getByName(host).hostAddress, host)
        } catch (e: Exception) {
            ipListener.onIpError()
        }
        // Each of the config.threads threads runs its own DownloadRunnable over the same test. A
        // thread count of zero starts none.
        repeat(config.threads) { threadFactory.newThread(DownloadRunnable(test)).start() }
        // The start latch is counted down only after every thread has been started.
        test.startLatch.countDown()
        // The report comes at the end of the budget at the latest; a test that never got data
        // reports once its threads have failed and the budget has passed.
        if (!finished.await(config.budgetMillis * 2 + 5000, TimeUnit.MILLISECONDS)) {
            // Reached when the test has not stopped within twice the budget plus 5000 ms. For a 10
            // 000 ms budget that is 2 × 10 000 + 5000 = 25 000 ms. The job then cancels the test's
            // timers, finishes the test itself, and reads whatever result the test holds.
            test.cancelTimers()
            test.finish()
        }
        val result = test.result
        // Two threads can take samples at the same elapsed time; such a zero interval has no speed.
        val speeds = result.elapsedTimes.indices.drop(1).filter { result.elapsedTimes[it] != result.elapsedTimes[it - 1] }.map { i ->
            (result.byteCounts[i] - result.byteCounts[i - 1]) * 8.0 / (result.elapsedTimes[i] - result.elapsedTimes[i - 1])
        }
        // Each interval speed is bytes × 8 divided by milliseconds, which is kbit/s. For example,
        // samples of 0 and 125 000 bytes at 0 and 100 ms give 1 000 000 / 100 = 10 000 kbit/s. The
        // speeds go to SpeedTest.Measurement as a JSON array, and its speed() gives the trimmed
        // figure. A negative figure is reported as 0.
        val trimmedSpeed = SpeedTest.Measurement(host, config.url, jobType, "", JSONArray(speeds).toString()).speed()
        // The average speed is total bytes × 8 divided by the elapsed time, or 0 when no time
        // elapsed. For example, 2 500 000 bytes in 2000 ms give 10 000 kbit/s. The flag after the
        // thread count is 1 when no byte arrived and 0 otherwise. The IP falls back to "" and the
        // host to the URL's host.
        val downloadResult = DownloadResult(
            jobId, this.taskId, getTaskName(), jobType, this.dataEndpoint, dateTimeRepository.getCurrentTimeMillis(),
            result.timeToFirstData,
            if (result.elapsedTime > 0) result.totalBytes * 8 / result.elapsedTime else 0,
            trimmedSpeed.toLong().coerceAtLeast(0),
            result.totalBytes,
            result.elapsedTime,
            JsonArrays.ofSamples(result.byteCounts),
            JsonArrays.ofSamples(result.elapsedTimes),
            "",
            result.ip ?: "",
            result.host ?: host,
            config.threads,
            if (result.totalBytes > 0) 0 else 1,
            result.events,
            result.elapsedTime,
        )
        // onFinish runs before the listener gets the result. With a null listener the result is
        // built but not delivered.
        onFinish(taskName, taskId)
        listener?.onResult(jobType, downloadResult)
    }
}
