package app.throughput

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.ids.JobIdFactory
import app.job.BaseJob
import app.network.DownloadSpeedJob
import app.permission2.PermissionGate
import app.telephony.AppConfig
import app.telephony.ServiceLocator
import app.telephony.ThreadExceptionHandler
import app.telephony.monitor.NetworkDependencies
import app.telephony.monitor.NetworkDetector
import app.telephony.monitor.ServiceStateDetectorFactory
import app.telephony.monitor.ServiceStateDetectorImpl
import app.telephony.monitor.ServiceStateMapper
import clock.SystemClockCompat
import factory.TestFactory
import net.galdatix.HttpHeadLatencyJob
import net.galdatix.LatencyTester
import net.galdatix.MemoryEventStore
import source.ThreadMonitor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

/** Creates a task's jobs by their type names, from the service locator's parts. */
class JobFactory(private val serviceLocator: ServiceLocator) {
    private val jobIdFactory = JobIdFactory()
    private val threadFactory = ThreadFactory { Thread(it) }
    private val testFactory by lazy {
        TestFactory(ThreadMonitor(), Executors.newSingleThreadScheduledExecutor(threadFactory), threadFactory)
    }

    /** The job of this type for the task, or null when no job of that name is known. */
    fun createJob(jobName: String, taskName: String): BaseJob? = with(serviceLocator) {
        when (JobType.fromName(jobName)) {
            JobType.DOWNLOAD_SPEED -> DownloadSpeedJob(
                application, configRepository, dateTimeRepository, deviceSdk(), networkSettings(),
                networkDetector(), serviceStateDetector(), threadFactory, jobIdFactory,
            )
            JobType.THROUGHPUT_DOWNLOAD -> ThroughputDownloadTest(
                application, testFactory, dateTimeRepository, jobIdFactory, MemoryEventStore(),
                networkDetector(), serviceStateDetector(), connectionRepository,
            )
            JobType.THROUGHPUT_SERVER_RESPONSE -> ThroughputServerResponseJob(
                application, testFactory, dateTimeRepository, jobIdFactory, MemoryEventStore(),
                networkDetector(), serviceStateDetector(), locationRepository(), connectionRepository,
            )
            JobType.HTTP_HEAD_LATENCY -> HttpHeadLatencyJob(
                LatencyTester(ThreadMonitor(), SystemClockCompat()), configRepository, dateTimeRepository, jobIdFactory,
            )
            else -> null
        }
    }

    private fun networkSettings() = PermissionGate(serviceLocator.permissionChecker)

    private fun networkDetector() = NetworkDetector(
        NetworkDependencies(networkSettings(), serviceLocator.application.getSystemService(ConnectivityManager::class.java)),
        null, threadFactory,
    )

    private fun serviceStateDetector(): ServiceStateDetectorImpl = ServiceStateDetectorFactory(
        serviceLocator.deviceSdk(), serviceLocator.permissionChecker, AppConfig(), ServiceStateMapper(), ThreadExceptionHandler(),
    ).createDetector(serviceLocator.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
}
