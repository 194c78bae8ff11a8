/*
 * Checks that BroadcastRegistrar keeps one screen-on receiver however often register is called,
 * and that unregister removes it. The locator outlives each test's application, so it is reset and
 * given the current application first.
 */
package app.receiver

import android.app.Application
import android.content.Intent
import app.telephony.SdkSingletons
import app.telephony.resetForTest
import app.trigger.TriggerType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BroadcastRegistrarTest {
    @Test
    fun triggerReceiverIsRegisteredThenUnregistered() {
        val app: Application = RuntimeEnvironment.getApplication()
        val locator = SdkSingletons.serviceLocator.apply { resetForTest(); attachApplication(app) }
        val trigger = locator.triggerFactory.createTrigger(TriggerType.SCREEN_ON)!!
        // Counts only receivers whose filter has the screen-on action, so other receivers the
        // locator registers don't change the count.
        fun screenReceivers() = shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(Intent.ACTION_SCREEN_ON) }

        locator.broadcastRegistrar.register(trigger)
        // A second register for the same trigger must not add a second receiver.
        locator.broadcastRegistrar.register(trigger)
        assertEquals(1, screenReceivers())
        locator.broadcastRegistrar.unregister(trigger)
        assertEquals(0, screenReceivers())
    }
}
