/*
 * Robolectric tests of SpeedTestFragment against its database. Rows are written straight into the
 * speed_test table and then the activity is started. The tests then run the main looper until the
 * header and history list, which update later, catch up. They cover the header's statistics, a
 * swipe deleting from list, database and header, the permission card's button, and the settings
 * toggle.
 */
package meteor.test.and.grade.internet.connection.speed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.provider.Settings
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.choice.AppDatabase
import app.inject.KoinServiceLocator
import app.ui.swipe.SwipeToDeleteCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.SettingsDialogFragment

@RunWith(RobolectricTestRunner::class)
class SpeedTestFragmentTest {
    private val database = KoinServiceLocator.get<AppDatabase>(AppDatabase::class.java)

    /**
     * Inserts a speed_test row through the raw SQLite helper; only location, the cellular flag and
     * the speed vary, and the other columns get fixed values.
     */
    private fun store(location: String, cellular: Boolean, speed: Double) {
        val values = ContentValues().apply {
            put("time", 1L); put("location", location); put("cellular", cellular); put("downloadSpeed", speed)
            put("serverPort", 0); put("latency", 0L)
        }
        database.openHelper.writableDatabase.insert("speed_test", SQLiteDatabase.CONFLICT_NONE, values)
    }

    private fun start(): SpeedTestFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity.supportFragmentManager.fragments.single() as SpeedTestFragment
    }

    /**
     * Polls done every 20 ms for up to 10 seconds, running pending main-looper tasks each time so
     * posted results land; the final assertTrue fails the test if the deadline passed first.
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    @Test
    fun theHeaderShowsStatisticsOfTheStoredSpeedTests() {
        store("Paris", true, 10.0)
        store("Paris", false, 20.0)
        store("Lyon", false, 30.0)
        store("Nice", true, 40.0)
        val header = start().binding!!.headerBinding.textView

        awaitMain { header.text.startsWith("4 tests") }
        // Four tests, three distinct places (Paris twice), and two of the four on mobile give 50%.
        assertEquals("4 tests, 3 places, 50% on mobile", header.text.toString())
    }

    @Test
    fun aSwipeDeletesAListItemAndTheHeaderFollows() {
        store("Paris", false, 20.0)
        store("Lyon", false, 30.0)
        val fragment = start()
        val header = fragment.binding!!.headerBinding.textView
        awaitMain { fragment.history.itemCount == 2 && header.text.startsWith("2 tests") }
        val list = fragment.binding!!.contentBinding.root.getChildAt(0) as RecyclerView
        // The list is measured and laid out by hand so that it binds view holders;
        // findViewHolderForAdapterPosition gives null for a list that was never laid out.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)

        SwipeToDeleteCallback(fragment, fragment.requireActivity()).onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)

        // The list count is checked at once, while the database row and the header are awaited
        // because they change later.
        assertEquals(1, fragment.history.itemCount)
        awaitMain { database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM speed_test").use { it.moveToFirst(); it.getLong(0) } == 1L }
        awaitMain { !header.text.startsWith("2 tests") }
        // Both stored rows are single places off mobile, so the result is the same whichever one
        // sat at position 0.
        assertEquals("1 tests, 1 places, 0% on mobile", header.text.toString())
    }

    @Test
    fun thePermissionCardsButtonOpensTheAppsSettings() {
        start().binding!!.permissionMapBinding.button.performClick()

        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // A package: URI naming the app's own package, which opens its details page in system
        // settings.
        assertEquals("package:meteor.test.and.grade.internet.connection.speed", intent.data.toString())
    }

    @Test
    fun theSettingsToggleSwitchesOnAndOff() {
        val fragment = start()
        fragment.binding!!.secondaryActionButton.performClick()
        // The dialog goes through the child fragment manager, whose transactions are committed
        // asynchronously; executing them lets findFragmentByTag see the dialog.
        fragment.childFragmentManager.executePendingTransactions()
        val dialog = fragment.childFragmentManager.findFragmentByTag("settings") as SettingsDialogFragment
        val toggle = dialog.binding!!.firstCheckBox

        toggle.performClick()
        // Each click flips both the checkbox and the enabled flag of the dialog's view state.
        assertTrue(dialog.getViewState().enabled)
        assertTrue(toggle.isChecked)
        toggle.performClick()
        assertFalse(dialog.getViewState().enabled)
        assertFalse(toggle.isChecked)
    }
}
