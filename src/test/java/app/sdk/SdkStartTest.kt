/*
 * Drives SDK start-up through SdkFacade, SdkInitTask and TaskSdkService. It then checks what each
 * step leaves behind: the enabled and started answers, the stored key and the jobs pending in the
 * JobScheduler. Each test first resets the shared ServiceLocator, optionally with a start state:
 * the default stops at the eligibility gate, while BehindTheGate passes it. Work queued on the
 * locator's executor is awaited before checking, and pendingJob picks a job by the execution type
 * stored in its extras.
 */
package app.sdk

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.bundle.putEnumValue
import app.task.ExecutionType
import app.telephony.BehindTheGate
import app.telephony.SdkSingletons
import app.telephony.SdkInitTask
import app.telephony.SdkState
import app.telephony.ServiceLocator
import app.telephony.awaitExecutor
import app.telephony.resetForTest
import com.raltatia.sdk.data.task.TaskSdkService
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

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val locator: ServiceLocator = SdkSingletons.serviceLocator

    @Before
    fun reset() = locator.resetForTest()

    private fun pendingJobs() =
        (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs

    private fun pendingJob(type: ExecutionType) =
        pendingJobs().single { it.extras.getString("EXECUTION_TYPE") == type.name }

    @Test
    fun versionEnabledAndStartedAnswerFromTheLocator() {
        assertEquals("86.3.3", SdkFacade.getSdkVersion(app))
        assertFalse(SdkFacade.isEnabled(app))
        assertFalse(SdkBootstrap.isStarted(app))

        // Running the init task directly, with a no-op callback, is enough to turn both isEnabled
        // and isStarted true.
        SdkInitTask(locator, "client-key") {}.run()

        assertTrue(SdkFacade.isEnabled(app))
        assertTrue(SdkBootstrap.isStarted(app))
    }

    @Test
    fun initialiseStopsAtTheEligibilityGate() {
        var asked = 0
        locator.resetForTest(object : SdkState(locator) {
            // Counts the eligibility checks while keeping the normal answer.
            override fun isInitialised() = super.isInitialised().also { asked++ }
        })

        SdkFacade.initialise(app, "client-key")
        locator.awaitExecutor()

        // The gate is asked exactly once, and its answer leaves no job scheduled and the SDK not
        // started.
        assertEquals(1, asked)
        assertTrue(pendingJobs().isEmpty())
        assertFalse(SdkBootstrap.isStarted(app))
    }

    @Test
    fun behindTheGateTheInitialiseBundleRunsThroughTheServiceAndSchedulesTheTasks() {
        locator.resetForTest(BehindTheGate(locator))
        val params = Bundle().apply {
            putEnumValue("EXECUTION_TYPE", ExecutionType.INITIALISE_SDK)
            putString("API_KEY", "client-key")
        }

        // startCommand delivers the bundle in the intent built by the service's starter, as the
        // system would.
        Robolectric.buildService(TaskSdkService::class.java, TaskSdkService.Starter.intentFor(app, params))
            .create().startCommand(0, 1)
        locator.awaitExecutor()

        assertTrue(SdkInitializer.initialisationStarted.get())
        // The key ends up in the locator's shared preferences under sdk_secret.
        assertEquals("client-key", locator.getSharedPreferences().getString("sdk_secret", null))
        assertEquals("client-key", pendingJob(ExecutionType.INITIALISE_SDK).extras.getString("API_KEY"))
        // pendingJob alone is the check here: it fails if no tasks-initialise job is pending.
        pendingJob(ExecutionType.INITIALISE_TASKS)
    }

    @Test
    fun appVisibilityReachesTheListener() {
        locator.resetForTest(BehindTheGate(locator))
        val processLifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The process lifecycle starts at CREATED, so the later move to STARTED is a change the
        // listener can see.
        processLifecycle.currentState = Lifecycle.State.CREATED

        SdkFacade.initialise(app, "client-key")
        // Lets the work that initialise posts to the main looper run before the lifecycle changes.
        shadowOf(Looper.getMainLooper()).idle()

        processLifecycle.currentState = Lifecycle.State.STARTED
        // Each lifecycle move schedules a visibility job at once, and single still finds only one
        // after two moves, so the newer job replaces the older one.
        assertTrue(pendingJob(ExecutionType.SET_APP_VISIBILITY).extras.getBoolean("APP_VISIBLE"))
        processLifecycle.currentState = Lifecycle.State.CREATED
        assertFalse(pendingJob(ExecutionType.SET_APP_VISIBILITY).extras.getBoolean("APP_VISIBLE"))
        // Lets queued executor work finish before the next test resets the locator.
        locator.awaitExecutor()
    }
}
