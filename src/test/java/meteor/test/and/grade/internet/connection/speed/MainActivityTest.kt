package meteor.test.and.grade.internet.connection.speed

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
        val binding = (activity.supportFragmentManager.fragments.single() as SpeedTestFragment).binding!!
        assertSame(activity.findViewById(android.R.id.content), binding.root.parent)
        assertEquals("Test your connection", binding.buttonTextBinding.titleTextView.text.toString())
        assertEquals("Start", binding.buttonTextBinding.button.text.toString())
        assertEquals("Location is turned off", binding.locationDisabledBinding.textView.text.toString())
        assertEquals("Settings", binding.permissionMapBinding.button.text.toString())
    }
}
