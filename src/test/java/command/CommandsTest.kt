/*
 * Drives TaskSdkService one command at a time against the shared ServiceLocator, each command
 * started from a bundle naming its ExecutionType. After each command it checks the repositories,
 * the JobScheduler's pending jobs, the registered receivers and the job-result callbacks. setUp
 * resets the locator and points its endpoints at a closed local port. run waits for the locator's
 * executor and the main looper, while start returns at once so a test can act during a running
 * video test. The video tests store a task through a config JSON and play from a local socket that
 * never answers, collecting callback events in heard.
 */
package command

import android.Manifest
import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Looper
import app.bundle.putEnumValue
import app.data.TaskDataSource
import app.jobresult.ipc.JobResultTestCallback
import app.jobresult.mapper.TaskRequestMapper
import app.model.TestConfig
import app.network.Endpoints
import app.schedule.ScheduleConfig
import app.schedule.TransportProtocol
import app.task.ExecutionType
import app.task.TaskRequestTable
import app.telephony.BehindTheGate
import app.telephony.SdkSingletons
import app.telephony.ServiceLocator
import app.telephony.awaitExecutor
import app.telephony.followRealTime
import app.telephony.resetForTest
import app.triggers.AppVisibilityRepository
import app.triggers.LegacyKeyValueTable
import com.raltatia.sdk.data.task.TaskSdkService
import config.VideoConfig
import fileserver.HttpFileServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.io.path.createTempDirectory

/** Tests for the task services' commands, each run from its EXECUTION_TYPE bundle, behind the gate. */
@RunWith(RobolectricTestRunner::class)
class CommandsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val locator: ServiceLocator = SdkSingletons.serviceLocator
    /** What the job-result service's client heard; [ended] opens at a job's final result or error. */
    private val heard = CopyOnWriteArrayList<String>()
    /**
     * With a count of one, only the first final result or error opens it, so a test with a second
     * run waits on the executor instead.
     */
    private val ended = CountDownLatch(1)

    @Before
    fun setUp() {
        locator.resetForTest(BehindTheGate(locator))
        locator.attachApplication(app)
        // Binding port 0 takes a free port and use closes it at once, so the config and report
        // endpoints point at a port with no listener and requests to them fail on connection.
        val closed = ServerSocket(0).use { it.localPort }
        locator.endpoints = Endpoints("http://127.0.0.1:$closed/config", "http://127.0.0.1:$closed/report")
    }

    private fun run(type: ExecutionType, fill: Bundle.() -> Unit = {}) {
        start(type, fill)
        // Waiting for the locator's executor and then idling the main looper lets the background
        // work, and anything it posts to the main thread, finish before the test asserts.
        locator.awaitExecutor()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun start(type: ExecutionType, fill: Bundle.() -> Unit = {}) {
        // EXECUTION_TYPE goes in before fill runs, so the caller's extras are added to the same
        // bundle.
        val bundle = Bundle().apply { putEnumValue("EXECUTION_TYPE", type); fill() }
        // The service is created and handed one start command with flags 0 and start id 1. Nothing
        // waits here, so the command's work may still be running when this returns.
        Robolectric.buildService(TaskSdkService::class.java, TaskSdkService.Starter.intentFor(app, bundle)).create().startCommand(0, 1)
    }

    /**
     * Stores a task of [jobs], which stops on POWER_DISCONNECTED, and has [heard] hear the
     * job-result service.
     */
    private fun videoTask(jobs: String = "\"VIDEO\", \"HTTP_HEAD_LATENCY\"") {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        run(ExecutionType.UPDATE_SDK_CONFIG_JSON) {
            // The task is named video, which STOP_TASK later looks up by name, and its stop
            // trigger lets a power-disconnected broadcast end it.
            putString("CONFIG_JSON", """{"task_scheduler": {"tasks": [{"name": "video", "jobs": [$jobs], "stop_triggers": ["POWER_DISCONNECTED"]}]}}""")
        }
        locator.jobResultService.registerCallback(object : JobResultTestCallback.Stub() {
            override fun onResult(taskId: String, jobId: String, result: String) {}
            override fun onType(type: String) {}
            override fun onStart(type: String) { heard.add("start $type") }
            override fun onPartialResult(taskId: String, jobId: String, result: String) {}
            // Errors and final results both count the latch down, and the job id in the recorded
            // line tells which job ended.
            override fun onError(taskId: String, jobId: String, error: String) { heard.add("error $jobId $error"); ended.countDown() }
            override fun onFinalResult(taskId: String, jobId: String, result: String) { heard.add("final $jobId"); ended.countDown() }
        })
    }

    /** Runs the task from its EXECUTE_TASK bundle, its video test playing [url]. */
    private fun play(url: String) {
        val item = VideoConfig.Item(100, "CUSTOM", url)
        // Only the test config is replaced, with a single video item, so the rest of the stored
        // config stays as the earlier command left it.
        locator.configRepository.config = locator.configRepository.config.copy(testConfig = TestConfig(videoConfig = VideoConfig(listOf(item))))
        // single throws unless exactly one task is stored, so play needs videoTask to have run
        // first.
        start(ExecutionType.EXECUTE_TASK) { putLong("TASK_ID", locator.taskRepository.tasks().single().id) }
    }

    /** Plays from [stream], which never answers, and returns once the player asks it for the manifest. */
    private fun playFrom(stream: ServerSocket): Socket {
        play("http://127.0.0.1:${stream.localPort}/video.mpd")
        // With a ten-second timeout, accept throws SocketTimeoutException if the player never
        // connects, instead of hanging the test.
        stream.soTimeout = 10_000
        // The accepted socket is returned open and never answered, which keeps the player waiting
        // on the manifest until the caller closes it.
        return stream.accept()
    }

    private fun startVideoTask(stream: ServerSocket): Socket {
        videoTask()
        return playFrom(stream)
    }

    /**
     * Only pending jobs whose EXECUTION_TYPE extra is EXECUTE_TASK count, and their TASK_ID extras
     * are returned.
     */
    private fun pendingTaskIds() = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        .filter { it.extras.getString("EXECUTION_TYPE") == ExecutionType.EXECUTE_TASK.name }.map { it.extras.getLong("TASK_ID") }

    /**
     * Looks through Robolectric's record of receivers registered on the application for one whose
     * filter has the action.
     */
    private fun registered(action: String) = shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(action) }

    @Suppress("DEPRECATION")
    @Test
    fun consentEnablesThenDisablesCollection() {
        run(ExecutionType.SET_COLLECTION_CONSENT) { putBoolean("CONSENT_GIVEN", true) }

        assertTrue(locator.consentRepository.isGdprConsentGiven)
        assertTrue(locator.deviceConnectionRepository.isMonitoring)
        assertTrue(registered(ConnectivityManager.CONNECTIVITY_ACTION))
        // Wi-Fi scans need location access from Android 6, and it is not granted.
        assertFalse(registered(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))

        run(ExecutionType.SET_COLLECTION_CONSENT) { putBoolean("CONSENT_GIVEN", false) }

        assertFalse(locator.consentRepository.isGdprConsentGiven)
        assertFalse(locator.deviceConnectionRepository.isMonitoring)
        assertFalse(registered(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @Test
    fun taskCommandsScheduleStopAndRescheduleATask() {
        run(ExecutionType.SCHEDULE_TASK) {
            putLong("TASK_ID", 7)
            putString("TASK_TYPE", "latency")
            putString("JOB_NAME", "HTTP_HEAD_LATENCY")
            // The start time lies a minute ahead, so the task is left pending in the JobScheduler
            // rather than run, which the pending-id checks rely on.
            putString("SCHEDULE", """{"start_time": ${System.currentTimeMillis() + 60_000}}""")
            putString("TASK_NAME_OVERRIDE", "renamed")
        }
        assertEquals("renamed", locator.taskRepository.tasks().single { it.id == 7L }.name)
        assertEquals(listOf(7L), pendingTaskIds())

        // STOP_TASK finds the task by its overridden name and cancels its pending job.
        run(ExecutionType.STOP_TASK) { putString("TASK_NAME", "renamed") }
        assertEquals(emptyList<Long>(), pendingTaskIds())

        // With no extras, RESCHEDULE_TASK schedules the stored tasks again, so task 7 is pending
        // once more after being stopped.
        run(ExecutionType.RESCHEDULE_TASK)
        assertEquals(listOf(7L), pendingTaskIds())
    }

    @Test
    fun visibilityReachesTheListenersAndAConfigJsonReplacesTheConfig() {
        // This local list hides the field heard for the length of the test.
        val heard = ArrayList<String>()
        locator.appVisibilityRepository.listeners.add(object : AppVisibilityRepository.Listener {
            override fun appVisible() { heard.add("visible") }
            override fun appHidden() { heard.add("hidden") }
        })
        run(ExecutionType.SET_APP_VISIBILITY) { putBoolean("APP_VISIBLE", true) }
        run(ExecutionType.SET_APP_VISIBILITY) { putBoolean("APP_VISIBLE", false) }
        assertEquals(listOf("visible", "hidden"), heard)
        assertTrue(locator.appVisibilityRepository.hasBeenVisible && locator.appVisibilityRepository.hasBeenHidden)

        run(ExecutionType.UPDATE_SDK_CONFIG_JSON) {
            // The JSON carries a config hash and one task with no schedule. The command both
            // stores the config and schedules the task it creates, whose id is then asserted
            // pending.
            putString("CONFIG_JSON", """{"config_hash": "h1", "task_scheduler": {"tasks": [{"name": "from-config", "jobs": ["HTTP_HEAD_LATENCY"]}]}}""")
        }
        assertEquals("h1", locator.configRepository.config.configHash)
        val task = locator.taskRepository.tasks().single()
        assertEquals("from-config", task.name)
        assertEquals(listOf(task.id), pendingTaskIds())
    }

    @Test
    fun migrationMovesTheLegacyRowsIntoTheNewStoreThenStartsTheSdk() {
        // The task is built with the factory and converted backward with TaskRequestMapper, giving
        // the row the legacy table stores. !! fails the test if the factory returns null.
        val task = locator.taskFactory.taskForTaskType(3, "legacy", "HTTP_HEAD_LATENCY",
            ScheduleConfig(TransportProtocol.TCP, 0, 0, 0, 0, 0, 0, 0, true, false))!!
        // The databases directory may not exist yet, so it is made before SQLite opens the file.
        val legacyFile = app.getDatabasePath(ServiceLocator.LEGACY_DATABASE).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(legacyFile, null).use { db ->
            db.execSQL(TaskRequestTable.createSql())
            db.execSQL(LegacyKeyValueTable.createSql())
            db.insert(TaskRequestTable.tableName, null, TaskRequestTable.write(TaskRequestMapper(locator).convertBackward(task)))
            db.insert(LegacyKeyValueTable.tableName, null, LegacyKeyValueTable.write("sdk_secret" to "legacy-key"))
        }
        locator.consentRepository.isGdprConsentGiven = true

        run(ExecutionType.MIGRATE_DATABASE)

        assertEquals("legacy", TaskDataSource(locator.sdkDatabaseHelper).selectAll(TaskRequestTable).single().name)
        assertEquals("legacy-key", locator.keyValueStore.getString("sdk_secret", null))
        assertFalse(legacyFile.exists())
        // Starting the SDK shows up as a scheduled INITIALISE_SDK job, and single fails the test
        // if there is none or more than one.
        val initialise = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
            .single { it.extras.getString("EXECUTION_TYPE") == ExecutionType.INITIALISE_SDK.name }
        assertEquals("legacy-key", initialise.extras.getString("API_KEY"))
    }

    @Test
    fun stopTaskEndsTheRunningVideoTestAndItsResultIsReported() {
        ServerSocket(0).use { stream ->
            startVideoTask(stream).use {
                // The stop is started while the player waits on the unanswered socket. That socket
                // closes only after the latch opens, so it is the stop, not a failed connection,
                // that ends the run.
                start(ExecutionType.STOP_TASK) { putString("TASK_NAME", "video") }
                assertTrue(ended.await(10, TimeUnit.SECONDS))
            }
        }
        // The latch opens on the callback, but the executor may still be finishing the run, so the
        // test waits for it before reading heard.
        locator.awaitExecutor()
        // A stopped run has no measurement: the job reports its last error, none here. The
        // task's later job does not start.
        assertEquals(listOf("start VIDEO", "error VIDEO unknown"), heard)
    }

    @Test
    fun aStopTriggerMetDuringTheRunEndsTheVideoTest() {
        ServerSocket(0).use { stream ->
            startVideoTask(stream).use {
                // Robolectric delivers the broadcast on the main looper, so idling it runs the
                // stop-trigger receiver while the video test is running.
                app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue(ended.await(10, TimeUnit.SECONDS))
            }
        }
        locator.awaitExecutor()
        assertEquals(listOf("start VIDEO", "error VIDEO unknown"), heard)
    }

    @Test
    fun aTaskWhoseScheduleIsNotEnabledDoesNotRun() {
        run(ExecutionType.SCHEDULE_TASK) {
            putLong("TASK_ID", 7)
            putString("TASK_TYPE", "latency")
            putString("JOB_NAME", "HTTP_HEAD_LATENCY")
            putString("SCHEDULE", """{"enabled": false}""")
        }
        run(ExecutionType.EXECUTE_TASK) { putLong("TASK_ID", 7) }
        // Executing task 7, whose schedule has enabled false, leaves the last execution time at 0.
        assertEquals(0L, locator.taskRepository.getLastExecutionTime())
    }

    @Test
    fun aVideoTaskMeasuresAnewOnEachRun() {
        // With only the VIDEO job, every callback in each run comes from that one job.
        videoTask("\"VIDEO\"")
        followRealTime().use {
            // The file server serves an empty temporary directory on a free port, so the manifest
            // request gets an answer but no file, and the first run ends with a final result.
            HttpFileServer(createTempDirectory().toFile(), 0).use {
                play("http://127.0.0.1:${it.port}/missing.mpd")
                locator.awaitExecutor()
            }
        }
        // The second run waits on an unanswered socket and is stopped, so it can only end with an
        // error. A final result here would be the first run's measurement.
        ServerSocket(0).use { stream ->
            playFrom(stream).use {
                start(ExecutionType.STOP_TASK) { putString("TASK_NAME", "video") }
                locator.awaitExecutor()
            }
        }
        // The first run's measurement is not reported again for the second.
        assertEquals(listOf("start VIDEO", "final VIDEO", "start VIDEO", "error VIDEO unknown"), heard)
    }
}
