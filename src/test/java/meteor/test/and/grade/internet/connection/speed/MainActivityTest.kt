package meteor.test.and.grade.internet.connection.speed

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun theLauncherShowsTheMainScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals("Test your connection", activity.findViewById<TextView>(R.id.testTitleTextView)!!.text.toString())
        assertEquals("Start", activity.findViewById<TextView>(R.id.testButton)!!.text.toString())
    }
}
