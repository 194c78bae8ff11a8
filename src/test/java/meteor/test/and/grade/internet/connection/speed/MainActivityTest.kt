package meteor.test.and.grade.internet.connection.speed

import android.widget.TextView
import app.connection.ConnectionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun theAppStartsKoinAndTheLauncherShowsTheMainScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertSame(RuntimeEnvironment.getApplication(), GlobalContext.get().get<ConnectionService>().application)
        assertEquals("Test your connection", activity.findViewById<TextView>(R.id.testTitleTextView)!!.text.toString())
        assertEquals("Start", activity.findViewById<TextView>(R.id.testButton)!!.text.toString())
    }
}
