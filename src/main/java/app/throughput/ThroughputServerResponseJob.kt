/*
 * Runs a UDP response-time test against one server and reports the outcome as a job result.
 * executeJob picks the configured server nearest the device's last known location, falling back to
 * the default host. It drives ThroughputResultHelper's sender and receiver, polling until they
 * finish or until a deadline or send error stops them, and turns the resulting ProbeSession into a
 * ServerResponseTestResult. That result goes to the job's own onResult, which stores it and
 * releases a one-count latch; executeJob waits on that latch before passing progress and the final
 * result to the listener.
 */
package app.throughput

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.SystemClock
import app.telephony.AppLogger
import app.telephony.monitor.NetworkDetector
import app.telephony.monitor.ServiceStateDetectorImpl
import app.ids.JobIdFactory
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Future
import net.galdatix.MemoryEventStore
import app.connection.ConnectionRepository
import app.repository.DateTimeRepository
import app.repository.LocationRepository
import app.job.JobResult
import app.result.ThroughputServerResponseResult
import serverresponse.ErrorCode
import serverresponse.ProbeSession
import serverresponse.ThroughputResultHelper
import servertest.ServerResponseTest
import servertest.ServerResponseTestResult
import servertest.ThroughputResultListener
import testconfig.ServerLocation
import factory.TestFactory
import appcontext.AppContextHolder
import util.JsonArrays
import util.LocationValidator

/**
 * Acts both as the scheduled job and as the ThroughputResultListener of the ServerResponseTest it
 * creates, so the test's results come back into this instance.
 */
class ThroughputServerResponseJob(
    context: Application,
    private val testFactory: TestFactory,
    private val dateTimeRepository: DateTimeRepository,
    jobIdFactory: JobIdFactory,
    eventRecorder: MemoryEventStore,
    continuousNetworkDetector: NetworkDetector,
    serviceStateDetector: ServiceStateDetectorImpl,
    private val locationRepository: LocationRepository,
    connectionRepository: ConnectionRepository,
) : BaseSpeedTestJob(
    context,
    jobIdFactory,
    eventRecorder,
    dateTimeRepository,
    continuousNetworkDetector,
    serviceStateDetector,
    connectionRepository,
), ThroughputResultListener {
    private val context: Context = context
    /**
     * The enum constant's name serves as the job type and as the test label in every result this
     * job emits.
     */
    private val testName = JobType.THROUGHPUT_SERVER_RESPONSE.name
    /**
     * Reset to an empty result at the start of executeJob and overwritten by onResult;
     * createResult reads it only after the latch has been released.
     */
    lateinit var throughputServerResponseTestResult: ServerResponseTestResult
    /**
     * Counted down once by onResult; executeJob blocks on it before building any result, so a job
     * whose onResult never runs never reports.
     */
    private val resultLatch = CountDownLatch(1)

    override fun executeJob(taskId: Long, taskName: String, dataEndpoint: String, isManualExecution: Boolean) {
        super.executeJob(taskId, taskName, dataEndpoint, isManualExecution)
        val remoteTestConfig = getJobConfig().testConfig.serverResponseTestConfig
        // Gives the property a value before the test starts, so it is initialised even though
        // onResult has not yet run.
        throughputServerResponseTestResult = ServerResponseTestResult(0)

        val remoteTest = ServerResponseTest(
            remoteTestConfig,
            this.locationRepository,
            this.testFactory.threadMonitor,
            this.testFactory.threadFactory,
        )

        // The job itself receives the partial and final results of the test
        remoteTest.listener = this

        AppContextHolder.context = this.context

        val emptyResult = ServerResponseTestResult(0)
        // When the listener is this job, this empty partial result is dropped by onPartialResult.
        remoteTest.listener?.onPartialResult(emptyResult)

        // Pick the configured server nearest to the last known device location
        val lastLocation = remoteTest.locationRepository.getDeviceLocation()
        val config = remoteTest.config
        val servers = config.servers
        var nearestServer: ServerLocation? = null
        if (servers != null) {
            try {
                if (!servers.isEmpty() && lastLocation != null) {
                    val deviceLocation = Location("LastDevLoc")
                    deviceLocation.latitude = lastLocation.latitude
                    deviceLocation.longitude = lastLocation.longitude
                    // -32768.0 marks a missing coordinate
                    if (deviceLocation.latitude != -32768.0 && deviceLocation.longitude != -32768.0 &&
                        LocationValidator.isValid(deviceLocation)
                    ) {
                        // Starts above any real distance so the first valid server wins, and later
                        // servers replace it only when strictly closer. For example, with servers
                        // 120 km and 40 km away, the 40 km one is kept; on a tie the earlier
                        // server stays.
                        var minDistance = Double.MAX_VALUE
                        for (server in servers) {
                            if (server.latitude != -32768.0 && server.longitude != -32768.0) {
                                val serverLocation = Location("Server Loc")
                                serverLocation.latitude = server.latitude
                                serverLocation.longitude = server.longitude
                                if (LocationValidator.isValid(serverLocation)) {
                                    // Location.distanceTo returns metres as a Float, widened here
                                    // to compare with minDistance.
                                    val distance = serverLocation.distanceTo(deviceLocation).toDouble()
                                    if (distance < minDistance) {
                                        minDistance = distance
                                        nearestServer = server
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Keep the nearest server found so far
            }
        }
        // The default host is used when there is no server list, the list is empty, no device
        // location exists, the device coordinates are invalid, or no server has valid coordinates.
        val host = if (nearestServer != null) nearestServer.host else config.defaultHost

        // Send UDP packets to the chosen server and wait for the responses
        val helper = ThroughputResultHelper()
        val testConfig = remoteTest.config
        val trafficStatTagger = remoteTest.trafficStatTagger
        val threadFactory = remoteTest.threadFactory
        // The block holds the helper's monitor because the poll loop calls wait on the helper,
        // which requires owning that monitor; wait releases it during each 20 ms pause.
        val session = synchronized(helper) {
            // The probe starts with ERROR status, which is what remains if an exception other than
            // the two handled ones ends the test.
            val probe = ProbeSession(
                testConfig.packetCount,
                testConfig.packetSize,
                testConfig.packetDelay,
                host,
                ErrorCode.ERROR.value,
            )
            helper.finished = false
            val callback = helper.ResponseCallback()
            // A fresh one-element array for each run; the loop below reads it to learn whether any
            // packet was sent and whether sending failed.
            helper.sendState = LongArray(1)
            val thread = Thread.currentThread()
            var sender: ThroughputResultHelper.PacketSender? = null
            var future: Future<*>? = null
            try {
                // Traffic on this thread is tagged for the test and untagged again in the finally
                // block, whatever the outcome.
                trafficStatTagger.tagThread(thread)
                val socket = DatagramSocket()
                helper.socket = socket
                // Blocking receives on this socket give up after 2000 ms rather than waiting
                // forever.
                socket.soTimeout = 2000
                val lookupStart = SystemClock.elapsedRealtime()
                // A name that cannot be resolved throws UnknownHostException, which is reported as
                // DNS_ERROR.
                val address = InetAddress.getByName(host)
                // DNS lookup time in milliseconds, measured on the monotonic elapsedRealtime
                // clock.
                probe.dnsLookupTime = (SystemClock.elapsedRealtime() - lookupStart).toInt()
                probe.hostAddress = address.hostAddress
                // The receiver is started before the sender begins sending packets.
                helper.startReceiver(testConfig.packetCount, testConfig.testDuration, testConfig.packetSize, threadFactory)
                // For example, a testDuration of 5000 sets the deadline five seconds from now.
                val deadline = SystemClock.elapsedRealtime() + testConfig.testDuration
                sender = ThroughputResultHelper.PacketSender(
                    helper.socket,
                    address,
                    testConfig.packetCount,
                    testConfig.packetSize,
                    testConfig.packetDelay,
                    callback,
                    threadFactory,
                )
                future = sender.start()
                var stoppedEarly = false
                // Polls every 20 ms until the helper reports finished and the sender is done (the
                // last echo can come back before the sender counts its probe), the deadline passes
                // with no receiver running (a running one ends at its own test duration), or
                // sending fails. sendState[0] is 0 before any packet is sent and negative on a
                // send failure.
                while (!helper.finished || !future.isDone) {
                    val packetSent = helper.sendState[0] != 0L
                    val sendFailed = helper.sendState[0] < 0L
                    val receiving = helper.receiver?.isAlive == true && !helper.finished
                    // Keep waiting while before the deadline, or after it while a receiver is
                    // still running and not finished, unless a send failure has been recorded. For
                    // example, 6 s into a 5 s test with a live receiver, the loop still waits.
                    if ((SystemClock.elapsedRealtime() < deadline || receiving) && !sendFailed) {
                        (helper as java.lang.Object).wait(20L)
                        continue
                    }
                    // Past the deadline, a finished receiver's stats stand while the sender still sends.
                    if (helper.finished && !sendFailed) break
                    // A sendState of -1 gives ERROR, any other negative value gives
                    // SEND_PACKET_ERROR, no packet sent gives ERROR, and otherwise the run is a
                    // TIMEOUT.
                    probe.status = if (sendFailed) {
                        if (helper.sendState[0] == -1L) ErrorCode.ERROR.value else ErrorCode.SEND_PACKET_ERROR.value
                    } else if (!packetSent) {
                        ErrorCode.ERROR.value
                    } else {
                        ErrorCode.TIMEOUT.value
                    }
                    stoppedEarly = true
                    break
                }
                // Only runs when the loop ended normally; an early stop keeps the status chosen in
                // the loop.
                if (!stoppedEarly) {
                    val bundleStatus = helper.resultBundle.getInt("srtest_5", ErrorCode.ERROR.value)
                    val responseTimes = helper.resultBundle.getLongArray("srtest_2")
                    // Statistics are computed only when response times exist and the first entry
                    // is non-zero; otherwise the bundle's own status is used, defaulting to ERROR.
                    if (responseTimes != null && responseTimes[0] != 0L) {
                        val responseData = helper.resultBundle.getIntArray("srtest_3")
                        probe.update(helper.sendState, responseTimes, responseData)
                        ThroughputResultHelper.calculateStats(
                            testConfig,
                            responseTimes,
                            helper.sendState,
                            responseData,
                            probe,
                        )
                        // COMPLETED is reported only if calculateStats left the probe marked
                        // successful.
                        probe.status = if (probe.successful) ErrorCode.COMPLETED.value else ErrorCode.ERROR.value
                    } else {
                        probe.status = bundleStatus
                    }
                }
            } catch (e: UnknownHostException) {
                probe.status = ErrorCode.DNS_ERROR.value
            } catch (e: SocketException) {
                // Failing to create or configure the socket is reported as SOCKET_OPEN_FAILURE.
                probe.status = ErrorCode.SOCKET_OPEN_FAILURE.value
            } catch (e: Exception) {
                // Any other failure keeps the current status
            } finally {
                // Cleanup runs on every path: stop the receiver, close the socket if it is still
                // open, cancel the sender without interrupting it, shut down its executor, and
                // untag the thread.
                helper.stopReceiver()
                val socket = helper.socket
                if (socket != null && !socket.isClosed) {
                    socket.close()
                }
                future?.cancel(false)
                sender?.executor?.shutdown()
                trafficStatTagger.untagThread(thread)
            }
            // The probe becomes the value of the synchronized block, whatever status it ended
            // with.
            probe
        }

        // The session is copied field by field into a test result; the host name and resolved
        // address go into the url slot as a two-element JSON string array.
        val testResult = ServerResponseTestResult(
            session.errorCode,
            session.minLatency,
            session.maxLatency,
            session.avgLatency,
            session.jitter,
            session.totalDataReceived,
            session.totalDataSent,
            session.overallMeanThroughput,
            session.overallMaxThroughput,
            session.overallTimeTaken,
            session.overallNumFailures,
            JsonArrays.ofStrings(arrayOf(session.hostName, session.hostAddress)),
            session.packetsSent,
            session.packetsReceived,
            session.packetsLost,
            session.status,
            session.successful,
            session.targetInetAddress,
            session.dnsLatency,
            session.inBurstMethod,
        )
        remoteTest.listener?.onResult(testResult)

        // When the listener is this job, the onResult call above already counted the latch down on
        // this thread, so this returns at once.
        resultLatch.await()

        // Progress and the final result are built from the same stored test result and event log.
        this.listener?.onProgress(
            this.testName,
            createResult(throughputServerResponseTestResult, this.getEvents())
        )

        // The base job's finish step runs before the final result is handed to the listener.
        super.onFinish(taskName, taskId)

        AppLogger.log("onFinish() called: result = $throughputServerResponseTestResult", "ThroughputServerResponseJob")
        val result = createResult(throughputServerResponseTestResult, this.getEvents())
        this.listener?.onResult(this.testName, result)
    }

    override fun onPartialResult(result: ServerResponseTestResult) {
        // Partial results are not forwarded
    }

    /**
     * Storing the result before counting down ensures executeJob reads this result, not the empty
     * placeholder, once the await returns.
     */
    override fun onResult(result: ServerResponseTestResult) {
        throughputServerResponseTestResult = result
        resultLatch.countDown()
    }

    /**
     * The result is stamped with the current wall-clock time in milliseconds, and every test
     * metric is copied unchanged except the status.
     */
    fun createResult(result: ServerResponseTestResult, events: String): JobResult {
        AppLogger.log("createResult called with: result = [$result]", "ThroughputServerResponseJob")
        val jobId = getJobId()
        val taskName = getTaskName()
        return ThroughputServerResponseResult(
            jobId, this.taskId, taskName, System.currentTimeMillis(), this.dataEndpoint, this.testName,
            result.errorCode, result.minLatency,
            result.maxLatency, result.avgLatency, result.jitter, result.totalDataReceived,
            result.totalDataSent, result.overallMeanThroughput, result.overallMaxThroughput,
            result.overallTimeTaken, result.overallNumFailures, result.url,
            result.packetsSent, result.packetsReceived, result.packetsLost,
            // A connection change during the test replaces the test's own status
            if (connectionChanged) ErrorCode.CONNECTION_CHANGED.value else result.result,
            result.isSuccess, result.targetInetAddress, result.dnsLatency,
            result.inBurstMethod,
            events
        )
    }

    /**
     * Returns the enum name held in testName.
     */
    override fun getJobType(): String {
        return testName
    }

    override fun onStart(taskName: String, taskId: Long) {
        super.onStart(taskName, taskId)
    }
}
