/*
 * Robolectric tests of the launcher activity. The first starts MainActivity and checks two things:
 * Koin holds a ConnectionService bound to the test application, and the view of the single
 * SpeedTestFragment sits in the content frame with its texts. The second grants location
 * permission and turns location off between a pause and a resume, and expects the permission card
 * to hide and the location-disabled card to show.
 */
package meteor.test.and.grade.internet.connection.speed

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.view.View
import app.connection.ConnectionService
import app.telephony.SdkSingletons
import app.telephony.resetForTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun theAppStartsKoinAndTheLauncherShowsTheMainScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // GlobalContext.get() fails unless Koin was started, so this checks that starting the app
        // started Koin.
        assertSame(RuntimeEnvironment.getApplication(), GlobalContext.get().get<ConnectionService>().application)
        // single() fails unless exactly one fragment is attached.
        val binding = (activity.supportFragmentManager.fragments.single() as SpeedTestFragment).binding!!
        assertSame(activity.findViewById(android.R.id.content), binding.root.parent)
        assertEquals("Test your connection", binding.buttonTextBinding.titleTextView.text.toString())
        assertEquals("Start", binding.buttonTextBinding.button.text.toString())
        assertEquals("Location is turned off", binding.locationDisabledBinding.textView.text.toString())
        assertEquals("Settings", binding.permissionMapBinding.button.text.toString())
    }

    @Test
    fun theCardsFollowThePermissionAndLocationStateWhenTheScreenComesBack() {
        val app = RuntimeEnvironment.getApplication()
        SdkSingletons.serviceLocator.apply { resetForTest(); attachApplication(app) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val binding = (controller.get().supportFragmentManager.fragments.single() as SpeedTestFragment).binding!!
        // Before any permission is granted, the permission card shows and the location card stays
        // hidden.
        assertEquals(View.VISIBLE, binding.permissionMapBinding.cardView.visibility)
        assertEquals(View.GONE, binding.locationDisabledBinding.cardView.visibility)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(false)
        // pause() then resume() brings the screen back, so the cards must re-read permission and
        // location state on resume, not only at creation.
        controller.pause().resume()

        assertEquals(View.GONE, binding.permissionMapBinding.cardView.visibility)
        assertEquals(View.VISIBLE, binding.locationDisabledBinding.cardView.visibility)
    }
}
