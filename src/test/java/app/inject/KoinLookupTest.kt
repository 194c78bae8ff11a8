/*
 * Checks Koin lookups once MainActivity is set up: ConnectionService resolves to one shared
 * instance from both KoinServiceLocator and KoinLazyProvider, while SpeedTestViewModel is new on
 * each lookup.
 */
package app.inject

import app.connection.ConnectionService
import app.speedtest.SpeedTestViewModel
import meteor.test.and.grade.internet.connection.speed.MainActivity
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KoinLookupTest {
    @Test
    fun koinGivesOneConnectionServiceFromJavaAndLazily() {
        // Setup runs first, so the lookups see the graph as it is once the activity has started.
        Robolectric.buildActivity(MainActivity::class.java).setup()

        val service = KoinServiceLocator.get<ConnectionService>(ConnectionService::class.java)
        assertSame(service, KoinServiceLocator.get<ConnectionService>(ConnectionService::class.java))
        // KoinLazyProvider with both arguments null still resolves to the same ConnectionService.
        assertSame(service, KoinLazyProvider(null, null).invoke())
    }

    @Test
    fun koinGivesANewSpeedTestViewModelEachTime() {
        Robolectric.buildActivity(MainActivity::class.java).setup()

        val viewModel = KoinServiceLocator.get<SpeedTestViewModel>(SpeedTestViewModel::class.java)
        assertNotSame(viewModel, KoinServiceLocator.get<SpeedTestViewModel>(SpeedTestViewModel::class.java))
    }
}
