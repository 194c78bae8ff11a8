/*
 * Checks that ActiveTaskChecker reports a running manual task only when the running-task stream
 * holds the task under the manual tag. A manual tag in the scheduled stream alone doesn't count.
 */
package app.tasks.active

import app.telephony.SdkSingletons
import app.telephony.resetForTest
import app.trigger.taskRequest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActiveTaskCheckerTest {
    @Test
    fun hasRunningManualTaskOnlyForARunningManualTask() {
        val locator = SdkSingletons.serviceLocator.apply {
            resetForTest()
            attachApplication(RuntimeEnvironment.getApplication())
        }
        // The repository held by SdkSingletons survives the locator reset, so it is cleared here
        // as well.
        SdkSingletons.activeTasksRepository = null
        val task = locator.taskFactory.createTask(taskRequest("speed", emptyList()))

        locator.scheduledTaskStream().add(task, "manual")
        locator.runningTaskStream().add(task, "schedule")
        assertFalse(ActiveTaskChecker.hasRunningManualTask())
        locator.runningTaskStream().remove(task)
        // The same task, now running under the manual tag, turns the answer true.
        locator.runningTaskStream().add(task, "manual")
        assertTrue(ActiveTaskChecker.hasRunningManualTask())
    }
}
