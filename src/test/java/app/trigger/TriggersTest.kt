/*
 * Exercises how triggers are built and fired under Robolectric. taskRequest fixes every
 * TaskRequest field except the name and the start and stop trigger lists, so tests differ only in
 * which triggers they name. Before each test the locator is reset and attached to the application
 * again, so nothing carries over from an earlier test. One test checks that the factory maps type
 * names to triggers. The other registers every trigger of a task, drives the matching system
 * events through shadows and broadcasts, and expects each trigger category to fire and each
 * trigger to report itself satisfied.
 */
package app.trigger

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.os.PowerManager
import android.telephony.TelephonyManager
import app.config.DataUsageLimits
import app.hub.TriggerHub
import app.request.ScheduleConfigInput
import app.request.TaskRequest
import app.telephony.SdkSingletons
import app.telephony.ServiceLocator
import app.telephony.resetForTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** A request for a task that starts on [triggers]. */
fun taskRequest(name: String, triggers: List<String>, stopTriggers: List<String> = emptyList()) = TaskRequest(
    name, "$name task", ScheduleConfigInput("udp", 1_000, 9_000, 3, 60_000, true, false), listOf("CORE"),
    triggers.toMutableList(), stopTriggers.toMutableList(), true, false, "label", DataUsageLimits(500, 7),
    true, listOf("a", "b"), 2, "note"
)

@RunWith(RobolectricTestRunner::class)
class TriggersTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val locator: ServiceLocator = SdkSingletons.serviceLocator

    @Before
    fun reset() {
        // The locator comes from SdkSingletons and outlives a single test, so it is cleared before
        // the application is attached again.
        locator.resetForTest()
        locator.attachApplication(app)
    }

    @Test
    fun createTriggersBuildsATriggerForEveryTypeName() {
        // The unknown name is added on purpose: the expected list is exactly TriggerType.values()
        // in declaration order, so it must be skipped without an error while the other names keep
        // their order.
        val names = TriggerType.values().map { it.name } + "NOT_A_TRIGGER"
        val triggers = locator.triggerFactory.createTriggers(names.toMutableList())
        assertEquals(TriggerType.values().toList(), triggers.map { it.type() })
    }

    @Test
    fun eachTriggerFamilyFiresFromItsAndroidEvent() {
        // Permissions are granted before the task is built and its triggers registered, so any
        // permission check along that path already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        // One name per trigger family; the nine names line up with the nine categories expected at
        // the end.
        val families = listOf(
            "BATTERY_LOW", "POWER_CONNECTED", "SCREEN_ON", "WIFI_ON", "ON_CALL", "LTE_CELL", "CONNECTION_CHANGED",
            "WIFI_CONNECTED", "CELLULAR_DISCONNECTED"
        )
        val task = locator.taskFactory.createTask(taskRequest("fired", families))
        val fired = mutableListOf<TriggerCategory>()
        for (trigger in task.triggers) {
            // The listener records only the category of what fired; because the result is compared
            // as a set, a family that fires more than once still counts once.
            trigger.source.listener = TriggerHub.TriggerListener { fired.add(it.triggerType) }
            locator.broadcastRegistrar.register(trigger)
        }
        // Runs queued main-looper work so that registrations have taken effect before any
        // broadcast is sent.
        idle()

        // The sticky battery broadcast, level 10 of scale 100 and plugged into AC, goes out before
        // ACTION_BATTERY_LOW, so later reads of the current battery state see a low, charging
        // device.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 10).putExtra("scale", 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC))
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_LOW))
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        // The shadowed PowerManager is made interactive before SCREEN_ON, so the power manager and
        // the broadcast report the same screen state.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(true)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK))
        @Suppress("DEPRECATION")
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setWifiEnabled(true)
        // Wi-Fi is enabled on the manager first, so the state-change broadcast arrives with the
        // manager already reporting it on.
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION))
        // The active network is set to connected Wi-Fi before CONNECTIVITY_ACTION; this single
        // broadcast serves the connection-changed, Wi-Fi-connected and cellular families.
        @Suppress("DEPRECATION")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED))
        @Suppress("DEPRECATION")
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Only the shadowed cell list changes here, with no broadcast; CELL_TRIGGER appears in the
        // fired set only if the following idle lets the LTE_CELL trigger pick it up.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setAllCellInfo(listOf(CellInfoLteBuilder.newBuilder().build()))
        idle()

        assertEquals(
            setOf(TriggerCategory.BATTERY_STATE_TRIGGER, TriggerCategory.POWER_CONNECTED_TRIGGER,
                TriggerCategory.SCREEN_STATE_TRIGGER, TriggerCategory.WIFI_ON_OFF_TRIGGER,
                TriggerCategory.CALL_STATE_TRIGGER, TriggerCategory.CELL_TRIGGER,
                TriggerCategory.CONNECTION_CHANGED_TRIGGER, TriggerCategory.WIFI_CONNECTED_TRIGGER,
                TriggerCategory.CELLULAR_CONNECTED_TRIGGER),
            fired.toSet()
        )
        // Firing is not enough: each trigger must also be satisfied against the current device
        // state, and the message lists the types that were not.
        val unmet = task.triggers.filterNot { it.isSatisfied(task) }.map { it.type() }
        assertTrue("unmet: $unmet", unmet.isEmpty())
    }

    // Advances the main looper clock by the settle delay plus a 100 ms margin, so delayed work
    // posted after a network change runs before any assertion.
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ServiceLocator.NETWORK_SETTLE_MILLIS + 100))
}
