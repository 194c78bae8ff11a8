/*
 * Runs one timed HTTP(S) download against a configured URL, recording DNS, connect and first-byte
 * times, throughput and samples, and reports them as a job result. executeJob picks a download
 * config and test spec, drives the transfer through ThroughputEngine's shared counters, then
 * passes a ThroughputResult to this object's own onResult as listener, which stores it and
 * releases a latch. After the latch, createResult turns the stored result into a
 * ThroughputDownloadResult, which is sent to the job listener first as progress and then as the
 * final result. ThroughputEngine is reset before and after the transfer so no counters or samples
 * carry over between runs.
 */
package app.throughput

import android.app.Application
import android.net.TrafficStats
import android.os.SystemClock
import app.telephony.AppLogger
import app.telephony.monitor.NetworkDetector
import app.telephony.monitor.ServiceStateDetectorImpl
import appcontext.AppContextHolder
import config.ConfigLookup
import config.DownloadConfig
import factory.TestFactory
import measurement.ThroughputListener
import measurement.ThroughputResult
import measurement.ThroughputTaskParams
import net.galdatix.MemoryEventStore
import app.connection.ConnectionRepository
import app.repository.DateTimeRepository
import app.result.ThroughputDownloadResult
import app.ids.JobIdFactory
import speedtest.ErrorCode
import speedtest.MeasurementRecord
import speedtest.TestProfile
import speedtest.TestSpec
import speedtest.ThroughputEngine
import util.JsonArrays
import util.closeQuietly
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownServiceException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.CountDownLatch
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

/**
 * Download throughput job that is both the job (via BaseSpeedTestJob) and the ThroughputListener
 * for its own measurement, so the measured result flows back into this instance.
 */
class ThroughputDownloadTest(
    private val context: Application,
    private val testFactory: TestFactory,
    private val dateTimeRepository: DateTimeRepository,
    jobIdFactory: JobIdFactory,
    eventRecorder: MemoryEventStore,
    continuousNetworkDetector: NetworkDetector,
        serviceStateDetector: ServiceStateDetectorImpl,
    connectionRepository: ConnectionRepository,
) : BaseSpeedTestJob(context, jobIdFactory, eventRecorder, dateTimeRepository, continuousNetworkDetector, serviceStateDetector, connectionRepository), ThroughputListener {

    /**
     * The job type name, used for getJobType, as the test name in createResult and as the key for
     * listener callbacks.
     */
    private val throughputDownloadName: String = JobType.THROUGHPUT_DOWNLOAD.name

    /**
     * Set to an empty ThroughputResult at the start of executeJob and replaced in onResult; it
     * stays empty if no download config is found.
     */
    lateinit var throughputDownloadResult: ThroughputResult

    /**
     * One-shot latch counted down by onResult or onFailed; once it reaches zero, every later await
     * returns at once.
     */
    private val downloadLatch = CountDownLatch(1)

    /**
     * Runs the download synchronously on the calling thread, then blocks on the latch. Because
     * params.listener is this object, onFailed or onResult counts the latch down on this same
     * thread before the await, so the await does not wait.
     */
    override fun executeJob(taskId: Long, taskName: String, dataEndpoint: String, isManualExecution: Boolean) {
        super.executeJob(taskId, taskName, dataEndpoint, isManualExecution)
        val throughputTestConfig = getJobConfig().testConfig.throughputTestConfig
        throughputDownloadResult = ThroughputResult()

        val params = ThroughputTaskParams(throughputTestConfig, testFactory.threadMonitor, testFactory.throttleHelper).apply {
            listener = this@ThroughputDownloadTest
        }
        AppLogger.log("config = ${params.config}", "ThroughputDownloadTest")

        val configItems = params.config.items.toList()
        // A null selection fails the job through onFailed and skips the whole download block,
        // leaving throughputDownloadResult as the empty result created above.
        val downloadConfig = ConfigLookup.select(configItems) as DownloadConfig?
        if (downloadConfig == null) {
            params.listener?.onFailed()
        }
        downloadConfig?.let {
            AppLogger.log("Download config = $downloadConfig", "ThroughputDownloadTest")

            // Profiles without a case here map to null, which gives an empty URL suffix and zero
            // byte counts below, so the request goes to downloadConfig.url alone.
            val testSpec: TestSpec? = when (downloadConfig.profile) {
                TestProfile.MICRO_TEST -> TestSpec.MICRO_TEST
                TestProfile.SMALL_TEST -> TestSpec.SMALL_TEST
                TestProfile.MEDIUM_TEST -> TestSpec.MEDIUM_TEST
                TestProfile.MEDIUM_LARGE_TEST -> TestSpec.MEDIUM_LARGE_TEST
                TestProfile.THREE_ONE -> TestSpec.THREE_ONE
                TestProfile.LARGE_TEST -> TestSpec.LARGE_TEST
                TestProfile.HUGE_TEST -> TestSpec.HUGE_TEST
                TestProfile.CONTINUOUS_TEST -> TestSpec.CONTINUOUS_TEST
                TestProfile.MASSIVE_TEST2010 -> TestSpec.MASSIVE_TEST2010
                TestProfile.MASSIVE_TEST3015 -> TestSpec.MASSIVE_TEST3015
                TestProfile.MASSIVE_TEST5025 -> TestSpec.MASSIVE_TEST5025
                TestProfile.MASSIVE_TEST205 -> TestSpec.MASSIVE_TEST205
                TestProfile.MASSIVE_TEST305 -> TestSpec.MASSIVE_TEST305
                TestProfile.MASSIVE_TEST505 -> TestSpec.MASSIVE_TEST505
                TestProfile.MASSIVE_TEST3010 -> TestSpec.MASSIVE_TEST3010
                TestProfile.MASSIVE_TEST5010 -> TestSpec.MASSIVE_TEST5010
                TestProfile.NR_NSA_TEST_10_1 -> TestSpec.NR_NSA_TEST_10_1
                TestProfile.NR_NSA_TEST_20_1 -> TestSpec.NR_NSA_TEST_20_1
                TestProfile.NR_NSA_TEST_30_1 -> TestSpec.NR_NSA_TEST_30_1
                TestProfile.NR_NSA_TEST_50_1 -> TestSpec.NR_NSA_TEST_50_1
                TestProfile.CONTINUOUS_TEST_100_50 -> TestSpec.CONTINUOUS_TEST_100_50
                TestProfile.CONTINUOUS_TEST_1000_50 -> TestSpec.CONTINUOUS_TEST_1000_50
                TestProfile.TWO_TWO -> TestSpec.TWO_TWO
                TestProfile.FIVE_TWO -> TestSpec.FIVE_TWO
                TestProfile.TEN_TWO -> TestSpec.TEN_TWO
                TestProfile.FIVE_FIVE -> TestSpec.FIVE_FIVE
                TestProfile.TEN_TEN -> TestSpec.TEN_TEN
                else -> null
            }

            val downloadUrlSuffix = testSpec?.downloadUrl ?: ""
            val uploadByteCount = testSpec?.uploadByteCount ?: 0
            val downloadByteCount = testSpec?.downloadByteCount ?: 0

            val downloadSpeedProgressResult = ThroughputResult(
                0.0,
                0.0,
                byteCount = downloadByteCount.toLong(),
                errorCode = ErrorCode.ERROR.value
            )
            // Sends a zero-speed progress entry carrying the expected download byte count and the
            // generic ERROR code before any transfer starts.
            params.listener?.onProgress(downloadSpeedProgressResult)

            val result = MeasurementRecord(
                ErrorCode.ERROR.value, downloadByteCount.toLong(), uploadByteCount
            )
            // The uid chooses which traffic counters the engine reads; if the lookup throws, uid 0
            // is used.
            val uid = try {
                context.packageManager.getApplicationInfo(context.packageName, 0).uid
            } catch (e: Exception) {
                0
            }
            // 1: per-uid traffic stats, 2: device-wide traffic stats, 3: no traffic stats available
            val statsMode = if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED.toLong()) {
                if (TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED.toLong()) 3 else 2
            } else {
                1
            }
            AppContextHolder.context = context
            result.bandwidthLimit = downloadConfig.bandwidthLimit
            val downloadUrl = downloadConfig.url + downloadUrlSuffix
            val testDuration = downloadConfig.testDurationMs
            val threadMonitor = params.threadMonitor
            val throttleHelper = params.throttleHelper
            // These values are what the result carries if the run fails before the URL host and
            // resolved address are known.
            result.host = "-32768"
            result.ipAddress = "-32768"
            // failure tracks the current stage: it is advanced before each step, so an IOException
            // caught below is reported with the code of the step that was running, e.g. a failed
            // connect() yields REMOTE_CONNECTION_FAILURE.
            var failure = ErrorCode.INCORRECT_URL
            // ThroughputEngine holds shared state (bytesRead, samples, stop flag, start time); it
            // is cleared here and again in finally. A bandwidthLimit above zero switches
            // throttling on with a fresh sample list.
            ThroughputEngine.reset()
            ThroughputEngine.bandwidthLimit = result.bandwidthLimit
            val isThrottled = ThroughputEngine.bandwidthLimit > 0L

            val thread = Thread.currentThread()
            var inputStream: InputStream? = null
            var bufferedStream: BufferedInputStream? = null
            try {
                threadMonitor.tagThread(thread)
                if (isThrottled) {
                    ThroughputEngine.samples = ArrayList()
                    ThroughputEngine.startThrottling(ThroughputEngine.throttleTask, throttleHelper)
                }
                val url = URL(downloadUrl)
                failure = ErrorCode.CONNECTION_CONFIG_ERROR
                val connection = url.openConnection()
                if (connection is HttpsURLConnection) {
                    // Passing null key and trust managers to SSLContext.init selects the platform
                    // defaults; only the random source is supplied.
                    val sslContext = SSLContext.getInstance("TLS")
                    val random = SecureRandom()
                    sslContext.init(null, null, random)
                    connection.sslSocketFactory = sslContext.socketFactory
                }
                // Both timeouts are 10 s; a read that stalls longer throws SocketTimeoutException,
                // which is reported as TIMEOUT_CONNECTING_TO_REMOTE even during the body transfer.
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                val buffer = ByteArray(ThroughputEngine.bufferSize)
                result.host = url.host
                // DNS, connect and first-byte times are all measured from this one start, so they
                // are cumulative: DNS done at 40 ms and connect done at 120 ms give dnsLookupTime
                // 40 and connectTime 120, not 80.
                val startTime = SystemClock.elapsedRealtime()
                failure = ErrorCode.DNS_ERROR
                val address = InetAddress.getByName(result.host)
                result.dnsLookupTime = (SystemClock.elapsedRealtime() - startTime).toInt()
                result.ipAddress = address.hostAddress
                failure = ErrorCode.REMOTE_CONNECTION_FAILURE
                connection.connect()
                result.connectTime = (SystemClock.elapsedRealtime() - startTime).toInt()
                failure = ErrorCode.READ_EXCEPTION
                val stream = connection.getInputStream()
                inputStream = stream
                val buffered = BufferedInputStream(stream, 8192)
                bufferedStream = buffered
                val streamOpenedTime = SystemClock.elapsedRealtime()
                result.firstByteTime = (streamOpenedTime - startTime).toInt()
                // The test window starts when the stream opens, not at DNS: a 10000 ms duration
                // with the stream open at elapsed time 5000 gives endTime 15000.
                val endTime = testDuration + streamOpenedTime
                ThroughputEngine.stopValue = 0.0
                val startBytes = ThroughputEngine.getTrafficBytes(true, statsMode, uid)
                // -32768 means the byte counter could not be read
                if (startBytes != -32768L) {
                    ThroughputEngine.startNanos = SystemClock.elapsedRealtimeNanos()
                    var stoppedEarly = false
                    // The loop ends at end of stream, when stopValue changes from 0.0, or after a
                    // read once the window has passed or the connection changed.
                    while (ThroughputEngine.stopValue == 0.0) {
                        val read = buffered.read(buffer)
                        if (read == -1) {
                            break
                        }
                        ThroughputEngine.bytesRead += read
                        // Each read is counted before the time check, so the last read before
                        // stopping is included in bytesRead.
                        if (SystemClock.elapsedRealtime() < endTime && !ThroughputEngine.connectionChanged.get()) {
                            continue
                        }
                        // Stopping on time or a connection change records that code and sets
                        // stoppedEarly, which skips calculateResult, the samples and the header
                        // fields below.
                        result.errorCode = if (ThroughputEngine.connectionChanged.get()) {
                            ErrorCode.CONNECTION_CHANGED.value
                        } else {
                            ErrorCode.TIMEOUT.value
                        }
                        stoppedEarly = true
                        break
                    }
                    // Reached only after end of stream or a stopValue change; calculateResult then
                    // derives speed from the elapsed nanoseconds and the byte counts into result.
                    if (!stoppedEarly) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        ThroughputEngine.calculateResult(
                            ThroughputEngine.startNanos, elapsedRealtimeNanos, startBytes, statsMode,
                            uid, ThroughputEngine.bytesRead, downloadByteCount, result
                        )
                        // Throttling is switched off and stopped here, and stopThrottling runs
                        // again in finally for every throttled run.
                        if (isThrottled) {
                            ThroughputEngine.setThrottleEnabled(false)
                            ThroughputEngine.stopThrottling(ThroughputEngine.throttleTask)
                        }
                        result.addSamples(ThroughputEngine.samples)
                        // Response headers from the content delivery network: the serving
                        // location, the cache status and a request id, the last stored as a
                        // one-element JSON array when present.
                        result.cdnPop = connection.getHeaderField("X-Amz-Cf-Pop")
                        result.cacheStatus = connection.getHeaderField("X-Cache")
                        val headerField = connection.getHeaderField("X-Amz-Cf-Id")
                        if (headerField != null) {
                            result.cdnRequestIds = JsonArrays.ofStrings(arrayOf(headerField))
                        }
                    }
                } else {
                    result.errorCode = ErrorCode.ERROR_RETRIEVING_BYTECOUNT.value
                }
            } catch (e: OutOfMemoryError) {
                result.errorCode = ErrorCode.OUT_OF_MEMORY_ERROR.value
            } catch (e: Exception) {
                // The specific exception types take their own codes; any other IOException uses
                // the stage held in failure, and any other exception leaves errorCode as it was.
                when (e) {
                    is NoSuchAlgorithmException -> {
                        failure = ErrorCode.TLS_NOT_AVAILABLE
                        result.errorCode = failure.value
                    }
                    is KeyManagementException -> {
                        failure = ErrorCode.SSL_INIT_FAILURE
                        result.errorCode = failure.value
                    }
                    is SocketTimeoutException -> {
                        failure = ErrorCode.TIMEOUT_CONNECTING_TO_REMOTE
                        result.errorCode = failure.value
                    }
                    is UnknownServiceException -> {
                        failure = ErrorCode.INPUT_NOT_SUPPORTED
                        result.errorCode = failure.value
                    }
                    is IOException -> result.errorCode = failure.value
                }
            } finally {
                // Runs on every outcome so throttling stops, the engine's shared counters are
                // cleared, both streams are closed and the thread tag taken in try is removed.
                if (isThrottled) {
                    ThroughputEngine.stopThrottling(ThroughputEngine.throttleTask)
                }
                ThroughputEngine.reset()
                closeQuietly(inputStream)
                closeQuietly(bufferedStream)
                threadMonitor.untagThread(thread)
            }

            // Hands the measurement to this object's onResult; hosts becomes a JSON array of the
            // host name and the resolved IP address.
            params.listener?.onResult(
                ThroughputResult(
                    result.speed,
                    result.secondarySpeed,
                    JsonArrays.ofStrings(arrayOf(result.host, result.ipAddress)),
                    result.byteCount,
                    result.errorCode,
                    result.dnsLookupTime,
                    result.connectTime,
                    result.firstByteTime,
                    result.cdnRequestIds,
                    result.cdnPop,
                    result.cacheStatus,
                    result.samplingTimes,
                    result.samplingCumulativeBytes,
                )
            )
        }
        downloadLatch.await()

        // createResult is called separately for the progress report and for the final result, so
        // each gets its own timestamp from System.currentTimeMillis.
        listener?.onProgress(
            throughputDownloadName,
            createResult(
                throughputDownloadResult,
                getEvents()
            )
        )
        super.onFinish(taskName, taskId)
        AppLogger.log(
            "onFinish() called: result = $throughputDownloadResult",
            "ThroughputDownloadJob"
        )
        val downloadJobResult = createResult(
            throughputDownloadResult,
            getEvents()
        )
        listener?.onResult(throughputDownloadName, downloadJobResult)
    }

    /**
     * Builds the stored result from job identity (id, task id and name, endpoint), the current
     * wall-clock time and the measured fields. Sample lists are turned into JSON only when
     * non-null and otherwise stay null.
     */
    fun createResult(
        result: ThroughputResult, events: String
    ): ThroughputDownloadResult {
        AppLogger.log(
            "createResult called with: result = [$result]",
            "ThroughputDownloadJob"
        )
        var samplingTimes: String? = null
        var samplingCumulativeBytes: String? = null
        if (result.samplingTimes != null) {
            samplingTimes = JsonArrays.ofSamples(result.samplingTimes)
        }
        if (result.samplingCumulativeBytes != null) {
            samplingCumulativeBytes =
                JsonArrays.ofSamples(result.samplingCumulativeBytes)
        }
        AppLogger.log(
            "createResult called with: samplingTimes = [$samplingTimes]",
            "ThroughputDownloadJob"
        )
        AppLogger.log(
            "createResult called with: samplingCumulativeBytes = [$samplingCumulativeBytes]",
            "ThroughputDownloadJob"
        )
        val id = getJobId()
        val jobTaskId = taskId
        val jobTaskName = getTaskName()
        val moment = System.currentTimeMillis()
        val endpoint = dataEndpoint
        val testName = throughputDownloadName
        val speed = result.speed
        val secondarySpeed = result.secondarySpeed
        val hosts = result.hosts
        val cdnRequestIds = result.cdnRequestIds
        val byteCount = result.byteCount
        // A connection change flagged in the base job replaces whatever error code the measurement
        // reported.
        val error = if (connectionChanged) ErrorCode.CONNECTION_CHANGED.value else result.errorCode
        val dnsLookupTime = result.dnsLookupTime
        val connectTime = result.connectTime
        val firstByteTime = result.firstByteTime
        val cdnPop = result.cdnPop
        val cacheStatus = result.cacheStatus
        return ThroughputDownloadResult(
            id,
            jobTaskId,
            jobTaskName,
            moment,
            endpoint,
            testName,
            speed,
            secondarySpeed,
            hosts,
            cdnRequestIds,
            byteCount,
            error,
            dnsLookupTime,
            connectTime,
            firstByteTime,
            cdnPop,
            cacheStatus,
            samplingTimes,
            samplingCumulativeBytes,
            events
        )
    }

    /**
     * Keeps the final measurement for executeJob and releases the latch; it must run before
     * executeJob reads throughputDownloadResult after the await.
     */
    override fun onResult(result: ThroughputResult) {
        throughputDownloadResult = result
        downloadLatch.countDown()
    }

    override fun getJobType(): String {
        return throughputDownloadName
    }

    /**
     * Only delegates to the base job.
     */
    override fun onStart(taskName: String, taskId: Long) {
        super.onStart(taskName, taskId)
    }

    /**
     * Releases the latch without setting a result, so executeJob goes on with the empty result
     * created at its start.
     */
    override fun onFailed() {
        downloadLatch.countDown()
    }

    // Progress updates are not used by this job.
    override fun onProgress(result: ThroughputResult) {

    }

}
