/*
 * Drives the program end to end against a local BackEndServer. Starting TaskSdkService with an
 * EXECUTION_TYPE extra fetches and applies the server's config and schedules its tasks as
 * JobScheduler jobs. Starting a pending job through JobSchedulerTaskExecutorService runs the
 * task's jobs and posts a report, which the server records. Each test resets the shared
 * SdkSingletons locator, reattaches the application and points it at the server's /config and
 * /report URLs. Work finishes asynchronously, so every start is followed by waiting for the
 * locator's executor and draining the main looper before anything is asserted.
 */
package app.config

import android.Manifest
import android.app.Application
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.PersistableBundle
import app.bundle.putEnumValue
import app.jobresult.service.JobResultListener
import app.jobresult.service.JobResultUseCase
import app.model.Config
import app.model.TestConfig
import app.network.Endpoints
import app.network.NetworkFactory
import app.sdk.DownloadCallback
import app.task.ExecutionType
import app.task.TaskResultTable
import app.telephony.BehindTheGate
import app.telephony.SdkSingletons
import app.telephony.awaitExecutor
import app.telephony.followRealTime
import app.telephony.resetForTest
import backend.BackEndServer
import com.raltatia.sdk.data.task.JobSchedulerTaskExecutorService
import config.DownloadConfig
import com.raltatia.sdk.data.task.TaskSdkService
import fileserver.HttpFileServer
import net.galdatix.HeadLatencyEndpoint
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import serverresponse.ThroughputResultHelper
import udpreflector.UdpReflector
import java.io.File
import java.net.ServerSocket

/** The back end: its config applied, a scheduled task's run reported to it and to a bound client. */
@RunWith(RobolectricTestRunner::class)
class BackEndTest {
    /**
     * Holds the file that the download measurement serves; JUnit deletes it after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val locator = SdkSingletons.serviceLocator
    /**
     * Serves this config at first, and a test can replace it with setConfig before the first
     * fetch. Its one task runs a single HTTP_HEAD_LATENCY job.
     */
    private val server = BackEndServer(
        """{"config_hash": "h1", "task_scheduler": {"tasks": [{"name": "latency", "jobs": ["HTTP_HEAD_LATENCY"]}]}}""", 0, null
    )

    @Before
    fun setUp() {
        // Resetting before attaching starts each test from a fresh locator rather than the one the
        // previous test left.
        locator.resetForTest(BehindTheGate(locator))
        locator.attachApplication(app)
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE
        )
        // Both URLs point at the local server, so every config fetch and report in these tests
        // reaches it.
        locator.endpoints = Endpoints(server.url("/config"), server.url("/report"))
    }

    @After
    fun tearDown() = server.close()

    /**
     * Waiting on the executor and then idling the main looper covers work that hops from a
     * background thread back to the main thread; without both steps, assertions could run before
     * the result lands.
     */
    private fun run(extras: Bundle) {
        Robolectric.buildService(TaskSdkService::class.java, TaskSdkService.Starter.intentFor(app, extras)).create().startCommand(0, 1)
        locator.awaitExecutor()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts a scheduled job's command as the job scheduler starts it. */
    private fun startJob(extras: PersistableBundle) = Robolectric.buildService(JobSchedulerTaskExecutorService::class.java).create()
        .get().onStartJob(JobParameters(null, null, 0, extras, null, null, 0, false, false, false, null, null, null))

    private fun runJob(extras: PersistableBundle) {
        startJob(extras)
        locator.awaitExecutor()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Keeps only pending jobs whose EXECUTION_TYPE extra names EXECUTE_TASK, the jobs that run a
     * task, and ignores any other job the program schedules.
     */
    private fun pendingTaskRuns() = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        .filter { it.extras.getString("EXECUTION_TYPE") == ExecutionType.EXECUTE_TASK.name }

    @Test
    fun theBackEndsConfigIsAppliedAndSchedulesItsTasks() {
        // INITIALISE_TASKS fetches the server's config, stores it and schedules its tasks.
        run(Bundle().apply { putEnumValue("EXECUTION_TYPE", ExecutionType.INITIALISE_TASKS) })

        assertEquals("h1", locator.configRepository.config.configHash)
        val task = locator.taskRepository.tasks().single()
        assertEquals(listOf("HTTP_HEAD_LATENCY"), task.jobs.map { it.jobType })
        // The pending run's TASK_ID extra must equal the stored task's id, which ties the
        // scheduled job to that task.
        assertEquals(task.id, pendingTaskRuns().single().extras.getLong("TASK_ID"))
    }

    @Test
    fun theConfigsTestSettingsReachTheJobsThatTheProgramRunsAndTheirMeasurementsReachTheReport() {
        File(folder.root, "file.bin").writeBytes(ByteArray(300_000))
        HttpFileServer(folder.root, 0).use { files ->
            UdpReflector(0).use { reflector ->
                files.limitRate(1_000_000)
                // ThroughputResultHelper.serverPort is process-wide state; pointing it at the
                // reflector lets the server-response job reach it at default_host 127.0.0.1.
                ThroughputResultHelper.serverPort = reflector.port
                // The new config must be in place before INITIALISE_TASKS fetches it; the download
                // url and the server_response settings are what the report assertions check.
                server.setConfig(
                    """{"config_hash": "h2", "tests": {
                    "download": {"url": "http://127.0.0.1:${files.port}/file.bin", "threads": 2, "budget_millis": 1000},
                    "server_response": {"default_host": "127.0.0.1", "packet_count": 5, "packet_delay": 10, "test_duration": 3000}},
                    "task_scheduler": {"tasks": [{"name": "measure", "jobs": ["DOWNLOAD_SPEED", "THROUGHPUT_SERVER_RESPONSE"]}]}}"""
                )
                run(Bundle().apply { putEnumValue("EXECUTION_TYPE", ExecutionType.INITIALISE_TASKS) })
                // The job runs while the followRealTime handle is open, and use closes the handle
                // even if the job throws.
                followRealTime().use { runJob(pendingTaskRuns().single().extras) }
            }
        }

        // Exactly one report is expected, with its results in job order: download first and server
        // response second.
        val results = JSONObject(server.reports.single()).getJSONArray("results")
        val download = results.getJSONObject(0)
        assertEquals(listOf("DOWNLOAD_SPEED", "127.0.0.1"), listOf(download.getString("job_type"), download.getString("download_ip")))
        assertTrue(download.getLong("download_file_size") > 0)
        val serverResponse = results.getJSONObject(1)
        // packets_received equals the config's packet_count of 5, so no packet was lost through
        // the reflector.
        assertEquals(listOf("THROUGHPUT_SERVER_RESPONSE", 5), listOf(serverResponse.getString("job_type"), serverResponse.getInt("packets_received")))
    }

    @Test
    fun aRecreatedLocatorHasTheStoredConfig() {
        // Every section of this config is checked after a reload; some fields are left out so that
        // their defaults are checked too.
        server.setConfig(
            """{"config_hash": "h2", "batch_size": 3, "location": {"max_age_millis": 60000}, "call_state": {"check_telephony_managers": true},
            "assistant": {"recipes": [{"conditions": [{"field": "F", "operator": ">", "value": 3}], "result_code": 4}]},
            "tests": {"download": {"url": "http://127.0.0.1/file.bin"}, "server_response": {"packet_count": 7},
            "throughput": [{"profile": "MICRO_TEST", "url": "http://127.0.0.1/", "test_duration_ms": 900}],
            "http_head_latency": [{"url": "http://127.0.0.1/"}],
            "video": {"test_length": 1500, "items": [{"probability": 100, "platform": "", "resource": "v.mpd"}]}}}"""
        )
        run(Bundle().apply { putEnumValue("EXECUTION_TYPE", ExecutionType.INITIALISE_TASKS) })

        // Resetting and reattaching without a new fetch means the config read below can only come
        // from what INITIALISE_TASKS stored.
        locator.resetForTest(BehindTheGate(locator))
        locator.attachApplication(app)

        val config = locator.configRepository.config
        val tests = config.testConfig
        val recipe = config.assistantConfig.recipes.single()
        // Values the config omits come back as defaults: maxAccuracyMeters 500f, download threads
        // 3, packetDelay 50 and bufferingTimeout 20_000. The rest echo the JSON, for example
        // packet_count 7 and test_duration_ms 900.
        assertEquals(
            listOf("h2", 3, 60_000L, 500f, true, "F > 3", 4, "http://127.0.0.1/file.bin", 3, 7, 50L, 900L,
                "http://127.0.0.1/", 1500L, 20_000L, "v.mpd"),
            listOf(config.configHash, config.batchSize, config.locationConfig.maxAgeMillis, config.locationConfig.maxAccuracyMeters,
                config.callStateConfig.checkTelephonyManagers, recipe.conditions.single().run { "$field $operator $value" },
                recipe.resultCode, tests.downloadTestConfig.url, tests.downloadTestConfig.threads,
                tests.serverResponseTestConfig.packetCount, tests.serverResponseTestConfig.packetDelay,
                (tests.throughputTestConfig.items.single() as DownloadConfig).testDurationMs, tests.httpHeadLatencyEndpoints.single().url,
                tests.videoConfig.testLength, tests.videoConfig.bufferingTimeout, tests.videoConfig.items.single().resource)
        )
    }

    @Test
    fun anExecuteTaskFirstInAFreshProcessRuns() {
        run(Bundle().apply { putEnumValue("EXECUTION_TYPE", ExecutionType.INITIALISE_TASKS) })
        val extras = pendingTaskRuns().single().extras
        // The locator is reset and not reattached, as in a new process, so the job start has to
        // bring it up before the task can run.
        locator.resetForTest(BehindTheGate(locator))

        runJob(extras)

        // A stored last execution time above zero shows that the task actually ran.
        assertTrue(locator.taskRepository.getLastExecutionTime() > 0)
    }

    @Test
    fun anUnknownExecutionTypeStartsNothing() {
        val extras = PersistableBundle().apply { putString("EXECUTION_TYPE", "NO_SUCH_COMMAND") }
        // onStartJob returning false tells JobScheduler that no work is in progress for this job.
        assertEquals(false, startJob(extras))
        run(Bundle().apply { putString("EXECUTION_TYPE", "NO_SUCH_COMMAND") })
    }

    @Test
    fun aFailedDownloadReleasesTheInitialiser() {
        val calls = ArrayList<String>()
        // Records each call in order, so the test can check which steps a failed download took.
        val initialiser = object : ConfigInitialiserBase(locator.configRepository, locator.dateTimeRepository) {
            override val tag = "back"
            override fun initialise() { calls.add("initialise") }
            override fun applyConfig(configJson: String) { calls.add("apply") }
            override fun release() { calls.add("release") }
            override fun recordUpdateTime() { calls.add("recordUpdateTime") }
        }
        // The port is bound and closed at once, so nothing is listening and the config download
        // fails to connect.
        val closed = ServerSocket(0).use { it.localPort }

        DownloadCallback(locator.keyValueStore, initialiser, Endpoints("http://127.0.0.1:$closed/config", ""), NetworkFactory())
            .refresh()

        // A failed download still records the update time and releases the initialiser, and it
        // never applies a config.
        assertEquals(listOf("initialise", "recordUpdateTime", "release"), calls)
    }

    @Test
    fun aScheduledTaskRunsItsJobAndItsResultReachesTheBoundClientAndTheBackEnd() {
        // The config is set directly rather than fetched, with one HEAD latency endpoint at the
        // local server's root, so the job gets a 200 from it.
        locator.configRepository.config =
            Config(testConfig = TestConfig(httpHeadLatencyEndpoints = listOf(HeadLatencyEndpoint(server.url("/"), null, 0))))
        val heard = ArrayList<String>()
        val client = JobResultUseCase(app).apply {
            delegate = object : JobResultListener {
                override fun onResult(taskId: String, jobId: String, result: String) { heard.add("result") }
                override fun onType(type: String) { heard.add("type") }
                override fun onError(taskId: String, jobId: String, error: String) { heard.add("error $error") }
                override fun onStart(type: String) { heard.add("start $type") }
                override fun onPartialResult(taskId: String, jobId: String, result: String) { heard.add("partial") }
                override fun onFinalResult(taskId: String, jobId: String, result: String) { heard.add("final $taskId $jobId") }
            }
        }
        // Robolectric answers bindService for TaskSdkService with the locator's jobResultService,
        // so the client binds in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TaskSdkService::class.java), locator.jobResultService)
        client.bind()
        shadowOf(Looper.getMainLooper()).idle()

        run(Bundle().apply {
            // SCHEDULE_TASK builds and schedules task 7 from these extras. The next run executes
            // the pending job it created, with that job's PersistableBundle copied into a Bundle.
            putEnumValue("EXECUTION_TYPE", ExecutionType.SCHEDULE_TASK)
            putLong("TASK_ID", 7)
            putString("TASK_TYPE", "latency")
            putString("JOB_NAME", "HTTP_HEAD_LATENCY")
        })
        run(Bundle(pendingTaskRuns().single().extras))

        assertTrue(client.bound)
        // Only start and final reach the listener; the job gives no partial result, type or error.
        assertEquals(listOf("start HTTP_HEAD_LATENCY", "final 7 HTTP_HEAD_LATENCY"), heard)
        val result = JSONObject(server.reports.single()).getJSONArray("results").getJSONObject(0)
        assertEquals("latency", result.getString("task_name"))
        assertTrue(result.getString("http_head_latencies").contains("\"response_code\":200"))
        // What the back end took is no longer stored.
        assertTrue(locator.taskDataSource().selectAll(TaskResultTable).isEmpty())
    }
}
