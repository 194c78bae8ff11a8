package factory

import android.content.Context
import android.graphics.SurfaceTexture
import android.telephony.TelephonyManager
import android.view.Surface
import app.telephony.monitor.NetworkDependencies
import app.telephony.monitor.ServiceStateDetectorFactory
import net.galdatix.MemoryEventStore
import source.Downloader
import source.ThreadMonitor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory

/** What the measurement jobs run their tests with. */
class TestFactory(
    val threadMonitor: ThreadMonitor,
    val throttleHelper: ScheduledExecutorService,
    val threadFactory: ThreadFactory,
    val context: Context,
    val networkStateProvider: NetworkDependencies,
    val networkInfoFactory: ServiceStateDetectorFactory,
    val telephonyManager: TelephonyManager,
    val resourceGetterFactory: ResourceGetterFactory,
) {
    /** A new event store for each player. */
    val playerEnvironment: MemoryEventStore get() = MemoryEventStore()

    /** The off-screen surface that the video test's player renders its frames to. */
    val playerViewHelper: () -> Surface? = { Surface(SurfaceTexture(false)) }

    /** What the video platforms' stream resolvers fetch with. */
    class ResourceGetterFactory(
        val networkStateProvider: NetworkDependencies,
        val requestExecutor: Downloader,
        val requestHeaders: HashMap<String, String> = HashMap(),
    )
}
