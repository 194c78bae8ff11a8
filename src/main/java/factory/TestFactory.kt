package factory

import source.ThreadMonitor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory

/** What the measurement jobs run their tests with. */
class TestFactory(
    val threadMonitor: ThreadMonitor,
    val throttleHelper: ScheduledExecutorService,
    val threadFactory: ThreadFactory,
)
