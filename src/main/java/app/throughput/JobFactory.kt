/*
 * Builds a job for a task from a type name, wiring it to the locator's repositories and to helpers
 * made here. Every job it creates shares the ID factory and the plain thread factory. testFactory
 * is built once, on first use, and then shared by the throughput and video jobs. Detectors,
 * permission gates and network dependencies are made anew on each call, so each job gets its own
 * network and service-state detectors to start and stop.
 */
package app.throughput

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.assistant.AssistantComponents
import app.assistant.ConnectivityAssistantJob
import app.assistant.JobResultMapper
import app.converter.JobResultMappers
import app.ids.JobIdFactory
import app.job.BaseJob
import app.livevideo.LiveVideoCheckerFactory
import app.network.DownloadSpeedJob
import app.permission.PermissionGate
import app.request.SettingsFetcher
import app.telephony.AppConfig
import app.telephony.ServiceLocator
import app.telephony.ThreadExceptionHandler
import app.util.CodecUtils
import app.util.TelephonyInfoFactory
import app.telephony.monitor.NetworkDependencies
import app.telephony.monitor.NetworkDetector
import app.telephony.monitor.ServiceStateDetectorFactory
import app.telephony.monitor.ServiceStateDetectorImpl
import app.telephony.monitor.ServiceStateMapper
import clock.SystemClockCompat
import dependency.TaskDependencyGate
import events.ExoPlayerEventListenerFactory
import factory.TestFactory
import measurement.VideoMeasurementResultMapper
import media.player.ExoPlayerVersionChecker
import media.player.ExoPlayerVideoListenerFactory
import media.player.HttpDataSourceFactoryProvider
import net.galdatix.HttpHeadLatencyJob
import net.galdatix.LatencyTester
import net.galdatix.MemoryEventStore
import network.HttpsUrlDownloader
import source.ThreadMonitor
import version.DependencyVersion
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

/** Creates a task's jobs by their type names, from the service locator's parts. */
class JobFactory(private val serviceLocator: ServiceLocator) {
    private val jobIdFactory = JobIdFactory()
    /**
     * Threads are made without setting a name or an uncaught-exception handler.
     */
    private val threadFactory = ThreadFactory { Thread(it) }
    /**
     * Lazy, so the executor and the TelephonyManager are fetched only when the first job that
     * needs testFactory is created; networkDependencies() is called twice, so the factory and its
     * resource getter get separate instances.
     */
    private val testFactory by lazy {
        TestFactory(
            ThreadMonitor(), Executors.newSingleThreadScheduledExecutor(threadFactory), threadFactory, serviceLocator.application,
            networkDependencies(), serviceStateDetectorFactory(),
            serviceLocator.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager,
            TestFactory.ResourceGetterFactory(networkDependencies(), HttpsUrlDownloader(ThreadMonitor())),
        )
    }

    /** The job of this type for the task, or null when no job of that name is known. */
    fun createJob(jobName: String, taskName: String): BaseJob? = with(serviceLocator) {
        // fromName gives null for an unknown name; that case, like a known type with no branch
        // here, reaches else and yields null.
        when (JobType.fromName(jobName)) {
            // Inside with(serviceLocator), bare names such as application and configRepository are
            // the locator's members.
            JobType.DOWNLOAD_SPEED -> DownloadSpeedJob(
                application, configRepository, dateTimeRepository, deviceSdk(), networkSettings(),
                networkDetector(), serviceStateDetector(), threadFactory, jobIdFactory,
            )
            // Each throughput job gets a fresh MemoryEventStore, so no two jobs share recorded
            // events.
            JobType.THROUGHPUT_DOWNLOAD -> ThroughputDownloadTest(
                application, testFactory, dateTimeRepository, jobIdFactory, MemoryEventStore(),
                networkDetector(), serviceStateDetector(), deviceConnectionRepository,
            )
            JobType.THROUGHPUT_SERVER_RESPONSE -> ThroughputServerResponseJob(
                application, testFactory, dateTimeRepository, jobIdFactory, MemoryEventStore(),
                networkDetector(), serviceStateDetector(), locationRepository(), deviceConnectionRepository,
            )
            JobType.HTTP_HEAD_LATENCY -> HttpHeadLatencyJob(
                LatencyTester(ThreadMonitor(), SystemClockCompat()), configRepository, dateTimeRepository, jobIdFactory,
            )
            JobType.VIDEO -> VideoJob(
                testFactory, VideoMeasurementResultMapper(), dateTimeRepository, sharedJobDataRepository, jobIdFactory, deviceSdk(),
                sdkInfo, ExoPlayerVersionChecker(), ExoPlayerVideoListenerFactory(), ExoPlayerEventListenerFactory(),
                HttpDataSourceFactoryProvider(), CodecUtils,
                LiveVideoCheckerFactory(HttpsUrlDownloader(ThreadMonitor()), SettingsFetcher(ThreadMonitor())), null,
                TaskDependencyGate(), DependencyVersion(),
            )
            JobType.CONNECTIVITY_ASSISTANT -> ConnectivityAssistantJob(
                AssistantComponents(
                    sharedJobDataRepository,
                    TelephonyInfoFactory(app.converter.JobResultMapper(JobResultMappers())),
                    configRepository,
                ),
                dateTimeRepository, application, JobResultMapper(0), jobIdFactory,
            )
            else -> null
        }
    }

    /**
     * Makes a new PermissionGate over the locator's permission checker on every call.
     */
    private fun networkSettings() = PermissionGate(serviceLocator.permissionChecker)

    private fun networkDependencies() =
        NetworkDependencies(networkSettings(), serviceLocator.application.getSystemService(ConnectivityManager::class.java))

    /**
     * Every call builds a new detector over new dependencies, using the shared thread factory.
     */
    private fun networkDetector() = NetworkDetector(networkDependencies(), null, threadFactory)

    private fun serviceStateDetectorFactory() = ServiceStateDetectorFactory(
        serviceLocator.deviceSdk(), serviceLocator.permissionChecker, AppConfig(), ServiceStateMapper(), ThreadExceptionHandler(),
    )

    /**
     * Builds a fresh detector factory, then a detector bound to the TelephonyManager fetched at
     * that moment.
     */
    private fun serviceStateDetector(): ServiceStateDetectorImpl = serviceStateDetectorFactory()
        .createDetector(serviceLocator.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
}
