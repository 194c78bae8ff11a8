/*
 * Checks the task side of the locator: the task factory building a task from a request, the
 * repository storing and restoring it, and TaskStateResolver holding back a task whose priority
 * group has run too recently. Each test resets the shared locator and reattaches the application
 * first.
 */
package app.config

import android.app.Application
import app.checker.TriggerChecker
import app.data.TaskDataSource
import app.jobresult.mapper.TaskRequestMapper
import app.model.Config
import app.model.TaskConfig
import app.model.TaskGroupConfig
import app.model.TaskSchedulerConfig
import app.repository.TaskRepository
import app.schedule.TransportProtocol
import app.telephony.SdkSingletons
import app.telephony.ServiceLocator
import app.telephony.resetForTest
import app.trigger.TriggerType
import app.trigger.taskRequest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TaskTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val locator: ServiceLocator = SdkSingletons.serviceLocator

    @Before
    fun reset() {
        locator.resetForTest()
        locator.attachApplication(app)
    }

    @Test
    fun taskIsBuiltFromItsRequestWithScheduleAndTriggers() {
        // NOPE names no trigger type, so it is dropped and only SCREEN_ON is kept; interruption
        // triggers are built the same way.
        val task = locator.taskFactory.createTask(taskRequest("daily", listOf("SCREEN_ON", "NOPE"), listOf("POWER_DISCONNECTED")))
        assertEquals("daily", task.name)
        assertEquals(listOf(TriggerType.SCREEN_ON), task.triggers.map { it.type() })
        assertEquals(listOf(TriggerType.POWER_DISCONNECTED), task.interruptionTriggers.map { it.type() })
        with(task.scheduleConfig) {
            assertEquals(listOf<Any>(TransportProtocol.UDP, 1_000L, 9_000L, 3, 60_000L, true),
                listOf(transportProtocol, startTime, endTime, retryCount, maxDuration, isEnabled))
        }
        assertEquals(DataUsageLimits(500, 7), task.dataUsageLimits)
    }

    @Test
    fun taskIsStoredAndReadBack() {
        val task = locator.taskFactory.createTask(taskRequest("stored", listOf("BATTERY_OK", "WIFI_ON"), listOf("SCREEN_OFF")))
        locator.taskRepository.save(task)

        // A new repository over the same database helper, so the task is read from storage rather
        // than from any in-memory state of locator.taskRepository.
        val read = TaskRepository(TaskDataSource(locator.sdkDatabaseHelper), TaskRequestMapper(locator)).getAllTasks().single()
        // Triggers are rebuilt on reading, so they are cleared here for the rest of the equality
        // and compared by type below.
        assertEquals(task.copy(triggers = emptyList(), interruptionTriggers = emptyList()),
            read.copy(triggers = emptyList(), interruptionTriggers = emptyList()))
        assertEquals(listOf(TriggerType.BATTERY_OK, TriggerType.WIFI_ON), read.triggers.map { it.type() })
        assertEquals(listOf(TriggerType.SCREEN_OFF), read.interruptionTriggers.map { it.type() })
    }

    @Test
    fun priorityGroupsMaskTasksUntilTheirGroupIsReady() {
        // Group first carries the DEVICE_BOOT trigger and 10_000, a span that the
        // lastExecutionTime checks below fall inside and outside of.
        locator.configRepository.config = Config(taskSchedulerConfig = TaskSchedulerConfig(TaskConfig(listOf(
            TaskGroupConfig("first", mutableListOf("DEVICE_BOOT"), 10_000)))))
        val resolver = TaskStateResolver(locator.configRepository, TriggerChecker(), locator.triggerFactory,
            locator.taskRepository, locator.dateTimeRepository)
        val grouped = locator.taskFactory.createTask(taskRequest("grouped", emptyList())).apply { groups = listOf("first") }
        locator.taskRepository.save(grouped)
        val now = System.currentTimeMillis()

        // The task ran just now, within 10_000, so the requested immediate run becomes DO_NOTHING.
        grouped.scheduleConfig.lastExecutionTime = now
        assertEquals(TaskExecutionState.DO_NOTHING, resolver.resolveState(grouped, TaskExecutionState.EXECUTE_IMMEDIATELY))
        // 20_000 ago is past 10_000, so the run goes ahead and also skips its delay.
        grouped.scheduleConfig.lastExecutionTime = now - 20_000
        assertEquals(TaskExecutionState.EXECUTE_IMMEDIATELY_IGNORE_DELAY,
            resolver.resolveState(grouped, TaskExecutionState.EXECUTE_IMMEDIATELY))
        // A task in no group passes through with the requested state unchanged; it is not even
        // saved.
        val ungrouped = locator.taskFactory.createTask(taskRequest("ungrouped", emptyList()))
        assertEquals(TaskExecutionState.EXECUTE_IMMEDIATELY,
            resolver.resolveState(ungrouped, TaskExecutionState.EXECUTE_IMMEDIATELY))
    }
}
