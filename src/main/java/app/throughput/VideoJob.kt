/*
 * Runs one video playback measurement and reports it as a job result. executeJob draws one
 * weighted config item, works out the platform from its name, builds the resource getters and an
 * ExoPlayerVideoPlayer, resolves the playable resource, and starts playback through the
 * runAnalysis extension on PlaybackController. The calling thread then blocks on finishedLatch
 * until either the measurement listener delivers a result or stop is called. After that,
 * sendResult reports a FinalResult or an error. The fields result, lastError and finishedLatch are
 * written by player callbacks and read after the await, and executeJob resets them at the start of
 * every run.
 */
package app.throughput

import android.os.AsyncTask
import android.os.Handler
import android.os.SystemClock
import app.job.BaseJob
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import app.videotest.VideoTestComponents
import config.JobIdentifier
import config.VideoConfig
import dependency.TaskDependencyGate
import app.telephony.AppLogger
import app.telephony.DeviceSdk
import events.ExoPlayerEventListenerFactory
import media.player.ExoPlayerVersionChecker
import media.player.ExoPlayerVideoListenerFactory
import media.player.HttpDataSourceFactoryProvider
import media.player.StreamType
import factory.TestFactory
import app.ids.JobIdFactory
import app.livevideo.LiveVideoChecker
import app.livevideo.LiveVideoCheckerFactory
import app.livevideo.ValueConverter
import app.livevideo.VideoUrlChecker
import app.util.BaseRemoteResource
import app.util.CodecUtils
import measurement.VideoMeasurementResultMapper
import app.telephony.monitor.NetworkDetector
import platform.Platform
import player.BaseResource
import player.ConnectionChangeListener
import player.ContentUrlCallback
import app.player.CustomEvent
import app.player.EmptyResource
import app.player.ExoPlayerVideoPlayer
import app.player.CountdownStarter
import app.player.MediaInfo
import app.player.DurationProvider
import app.player.PlaybackController
import player.PlayerInitRunnable
import player.TrafficStatsListener
import app.player.VideoMeasurementResult
import app.player.VideoResourceGetter
import remote.RemoteResourceGetter
import remote.VideoPlatformConfig
import app.result.VideoResult
import app.repository.DateTimeRepository
import app.repository.SharedJobDataRepository
import resolver.CustomRemoteResource
import resolver.DynamicResourceGetter
import resolver.RemoteSourceResourceGetter
import resolver.ResponsePathParser
import resolver.StaticResourceGetter
import app.telephony.SdkInfo
import simple.SimpleResourceGetter
import testconfig.VideoTestConfig
import traffic.TrafficStatsMonitor
import traffic.TrafficStatsReader
import traffic.TrafficStatsRunnable
import traffic.UrlCheckTask
import version.DependencyName
import version.DependencyVersion
import java.io.IOException
import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch
import org.json.JSONException

/**
 * Its constructor collaborators either feed the ExoPlayerVideoPlayer built on each run or add
 * dependency and version data to the final result. It also acts as the player's
 * VideoPlayerListener, so onPlayerCreated is called back on it.
 */
class VideoJob(
    private val testFactory: TestFactory,
    private val videoMeasurementResultMapper: VideoMeasurementResultMapper,
    private val dateTimeRepository: DateTimeRepository,
    private val sharedJobDataRepository: SharedJobDataRepository,
    jobIdFactory: JobIdFactory,
    private val deviceSdk: DeviceSdk,
    private val sdkInfo: SdkInfo?,
    private val exoPlayerVersionChecker: ExoPlayerVersionChecker,
    private val exoPlayerVideoListenerFactory: ExoPlayerVideoListenerFactory,
    private val exoPlayerEventListenerFactory: ExoPlayerEventListenerFactory,
    private val defaultHttpDataSourceFactoryProvider: HttpDataSourceFactoryProvider,
    private val remoteUrlResponseMapper: CodecUtils,
    private val liveVideoCheckerFactory: LiveVideoCheckerFactory,
    private val jobIdentifier: JobIdentifier?,
    private val dependenciesChecker: TaskDependencyGate,
    private val dependencyVersion: DependencyVersion,
) : BaseJob(jobIdFactory), PlaybackController.VideoPlayerListener {

    /**
     * Replaced on every executeJob. stop, sendResult and position updates read it, and position
     * updates take testLength from it. Before the first run it is null, so stop then only counts
     * down the latch.
     */
    var playerHolder: VideoTestComponents? = null

    /**
     * Stays null until onMeasurementResult maps a MediaInfo, and sendResult treats null as a
     * failed run.
     */
    private var result: VideoMeasurementResult? = null
    /**
     * Each run makes a latch with a count of one. Either a measurement result or stop releases it,
     * and any later countDown has no effect.
     */
    @Volatile
    private var finishedLatch = CountDownLatch(1)
    /**
     * Holds only the most recent onVideoError message, because each error overwrites the last.
     * sendResult reports it when no result arrived, and "unknown" is what gets reported if no
     * error came in.
     */
    private var lastError: String = "unknown"

    /**
     * Attached to the player just before runAnalysis and detached in sendResult. Most playback
     * callbacks are deliberate no-ops; only the measurement result, errors and position updates
     * change this job's state.
     */
    private val measurementListener: MeasurementListener = object : MeasurementListener {
        override fun onVideoReady() {}

        override fun onCustomEvent(event: CustomEvent) {}

        override fun onVideoStart() {}

        override fun onVideoPause() {}

        override fun onVideoEnd() {}

        override fun onVideoSeek() {}

        override fun onVideoBuffer() {}

        // result is assigned before countDown, so once await returns the waiting thread is
        // guaranteed by CountDownLatch to see the mapped value.
        override fun onMeasurementResult(videoMeasurementInfo: MediaInfo) {
            result = videoMeasurementResultMapper.map(videoMeasurementInfo)
            AppLogger.log("result: $result", TAG)
            finishedLatch.countDown()
        }

        override fun onVideoError(error: String) {
            lastError = error
        }

        // Forwards playback position as progress, but only while the job is running, so updates
        // that arrive after finish are dropped.
        override fun onPositionUpdate(position: Long) {
            if (!isRunning) {
                return
            }
            // listener is read once into a local, so a change made on another thread cannot null
            // it between the check and the onProgress call.
            val jobListener = listener
            if (jobListener != null) {
                val currentJobName = typeName
                val currentId = getJobId()
                val currentTaskId = taskId
                val currentTaskName = getTaskName()
                val endpoint = dataEndpoint
                val timestamp = dateTimeRepository.getCurrentTimeMillis()
                val testName = JobType.VIDEO.name
                // Falls back to 0 when no components exist, so the progress event still carries a
                // length.
                val testLength = playerHolder?.testLength ?: 0L
                jobListener.onProgress(
                    currentJobName,
                    VideoResult.PositionUpdate(
                        currentId,
                        currentTaskId,
                        currentTaskName,
                        testName,
                        endpoint,
                        timestamp,
                        position,
                        testLength
                    )
                )
            }
        }

        override fun onVideoStall() {}
    }

    override fun getJobType(): String = typeName

    /**
     * The VIDEO enum name serves as the job type, as the job name in progress events, and as the
     * type in results and errors.
     */
    private val typeName = JobType.VIDEO.name

    /**
     * Blocks the calling thread for the whole test and returns only after the result or error has
     * been sent. super.executeJob runs first so that the base job's task id, name and endpoint are
     * set before they are read here or in callbacks.
     */
    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    override fun executeJob(
        taskId: Long,
        taskName: String,
        dataEndpoint: String,
        isManualExecution: Boolean,
    ) {
        super.executeJob(taskId, taskName, dataEndpoint, isManualExecution)
        // A new latch is needed on every run because a latch left at zero by a previous run would
        // let this run's await return at once.
        finishedLatch = CountDownLatch(1)
        result = null
        lastError = "unknown"
        val videoTestSettings = getJobConfig().testConfig

        val videoConfig: VideoConfig = videoTestSettings.videoConfig
        val networkInfo = testFactory.networkInfoFactory.createDetector(testFactory.telephonyManager)
        val exoPlayerVideoPlayer = ExoPlayerVideoPlayer(
            testFactory.context,
            networkInfo,
            testFactory.networkStateProvider,
            deviceSdk,
            sdkInfo,
            exoPlayerVersionChecker,
            exoPlayerVideoListenerFactory,
            exoPlayerEventListenerFactory,
            defaultHttpDataSourceFactoryProvider,
            dateTimeRepository,
            testFactory.playerEnvironment,
            testFactory.threadFactory,
            testFactory.playerViewHelper
        )

        // Picks one item at random, weighted by each item's probability in percent
        val configItems = videoConfig.items
        // randomValue lies in 1..100, and each item owns the range from cumulative+1 to
        // cumulative+probability. For example, with probabilities 30, 50 and 20, a draw of 65
        // misses 1..30, raises cumulative to 30, then falls in 31..80 and selects index 1.
        val randomValue = Random().nextInt(100) + 1
        var selectedIndex = -1
        var cumulativeProbability = 0
        for (index in configItems.indices) {
            val probability = configItems[index].probability
            if (randomValue > cumulativeProbability && randomValue <= probability + cumulativeProbability) {
                selectedIndex = index
                break
            }
            cumulativeProbability += probability
        }
        val configItem = configItems[selectedIndex]

        // Merges the chosen item's own fields (probability, platform, resource, quality, source,
        // screen-resolution probability) with the config-wide lengths, timeouts, adaptivity and
        // stream type.
        val videoTestConfig = videoConfig.run {
            VideoTestConfig(
                configItem.probability,
                configItem.platform,
                configItem.resource,
                configItem.quality,
                testLength,
                globalTimeout,
                initialisationTimeout,
                bufferingTimeout,
                seekingTimeout,
                videoInfoRequestTimeout,
                isAdaptive,
                streamType,
                configItem.videoSource,
                configItem.ignoreScreenResolutionProbability
            )
        }
        // Matches by substring on the upper-cased name, and the first matching branch wins, so the
        // order of the checks matters when a name contains more than one platform name. Locale.US
        // keeps the upper-casing independent of the device locale.
        val upperCasePlatform = configItem.platform.uppercase(Locale.US)
        val videoPlatform = when {
            upperCasePlatform.contains(Platform.YOUTUBE.platformName) -> Platform.YOUTUBE
            upperCasePlatform.contains(Platform.FACEBOOK.platformName) -> Platform.FACEBOOK
            upperCasePlatform.contains(Platform.NETFLIX.platformName) -> Platform.NETFLIX
            upperCasePlatform.contains(Platform.CLOUDFRONT.platformName) -> Platform.CLOUDFRONT
            upperCasePlatform.contains(Platform.CLOUDFLARE.platformName) -> Platform.CLOUDFLARE
            upperCasePlatform.contains(Platform.GOOGLECLOUD.platformName) -> Platform.GOOGLECLOUD
            upperCasePlatform.contains(Platform.AKAMAI.platformName) -> Platform.AKAMAI
            upperCasePlatform.contains(Platform.TWITCH.platformName) -> Platform.TWITCH
            else -> Platform.UNKNOWN
        }
        // YouTube uses the configured format, Facebook a fixed page template with %s for the
        // resource, and Twitch a bare "%s", so the resource is used as it stands. Every other
        // platform gets null, which later becomes a blank format and sends resolution to the plain
        // BaseResource path.
        val urlFormat = when (videoPlatform) {
            Platform.YOUTUBE -> {
                videoConfig.urlFormat
            }

            Platform.FACEBOOK -> {
                "https://www.facebook.com/facebook/videos/%s"
            }

            Platform.TWITCH -> {
                "%s"
            }

            else -> {
                null
            }
        }
        val resourceGetterFactory = testFactory.resourceGetterFactory
        // Only YouTube and Facebook get a resource getter; every other platform gets null.
        val videoResourceGetter: VideoResourceGetter? = videoPlatform.run {
            when (this) {
                Platform.YOUTUBE -> {
                    // Stream type 4 builds its base from videoConfig.baseResourceUrl, and every
                    // other type uses a default BaseRemoteResource.
                    val baseResource = when (videoConfig.streamType) {
                        4 -> {
                            CustomRemoteResource(videoConfig.baseResourceUrl)
                        }

                        else -> {
                            BaseRemoteResource()
                        }
                    }

                    // Stream type 4 asks videoInfoEndpoint and reads the answer through the
                    // configured response path, type 5 is driven by streamInfo, and any other
                    // value uses the static getter. All three share the same quality, source, base
                    // resource and headers.
                    when (videoConfig.streamType) {
                        4 -> {
                            RemoteSourceResourceGetter(
                                resourceGetterFactory.networkStateProvider,
                                resourceGetterFactory.requestExecutor,
                                configItem.quality,
                                configItem.videoSource,
                                baseResource,
                                ResponsePathParser(videoConfig.videoInfoResponsePath),
                                videoConfig.videoInfoEndpoint,
                                resourceGetterFactory.requestHeaders
                            )
                        }

                        5 -> {
                            DynamicResourceGetter(
                                resourceGetterFactory.networkStateProvider,
                                resourceGetterFactory.requestExecutor,
                                configItem.quality,
                                configItem.videoSource,
                                baseResource,
                                videoConfig.streamInfo,
                                resourceGetterFactory.requestHeaders
                            )
                        }

                        else -> {
                            StaticResourceGetter(
                                resourceGetterFactory.networkStateProvider,
                                resourceGetterFactory.requestExecutor,
                                configItem.quality,
                                configItem.videoSource,
                                baseResource,
                                resourceGetterFactory.requestHeaders
                            )
                        }
                    }
                }

                Platform.FACEBOOK -> {
                    SimpleResourceGetter(
                        resourceGetterFactory.networkStateProvider,
                        resourceGetterFactory.requestExecutor,
                        configItem.quality,
                        resourceGetterFactory.requestHeaders
                    )
                }

                else -> {
                    null
                }
            }
        }

        // Bundles platform, quality and resource for RemoteResourceGetter and the live-checker
        // choice below.
        val configurationPlatform = VideoPlatformConfig(
            videoPlatform,
            configItem.quality,
            configItem.resource
        )

        val videoSettings = videoConfig.remoteUrlEndpoint

        // Facebook gets a LiveVideoChecker built from the factory's downloader and connection
        // details fetcher. YouTube and Twitch share the ValueConverter object, and other platforms
        // get no checker.
        val liveUrlResourceGetter: VideoUrlChecker? =
            liveVideoCheckerFactory?.let {
                when (configurationPlatform.platform) {
                    Platform.FACEBOOK -> LiveVideoChecker(
                        it.downloader,
                        it.connectionDetailsFetcher,
                    )

                    Platform.YOUTUBE -> ValueConverter
                    Platform.TWITCH -> ValueConverter
                    else -> null
                }
            }


        // Built only for YouTube, Facebook or Twitch and only when the quality contains "ADAPTIVE"
        // or "LIVE", matched case-sensitively. A quality such as "HD" yields null, so resolution
        // falls back to videoResourceGetter.
        val remoteResourceGetter: RemoteResourceGetter? = configurationPlatform.run {
            when (platform) {
                Platform.YOUTUBE,
                Platform.FACEBOOK,
                Platform.TWITCH,
                -> {
                    if (configurationPlatform.quality.contains("ADAPTIVE") ||
                        configurationPlatform.quality.contains("LIVE")
                    ) {
                        RemoteResourceGetter(
                            resourceGetterFactory.networkStateProvider,
                            resourceGetterFactory.requestExecutor,
                            remoteUrlResponseMapper,
                            configurationPlatform,
                            videoSettings,
                            liveUrlResourceGetter,
                            jobIdentifier,
                            resourceGetterFactory.requestHeaders
                        )
                    } else {
                        null
                    }
                }

                else -> {
                    null
                }
            }
        }

        // The player is configured fully here, before it is wrapped into VideoTestComponents and
        // started.
        exoPlayerVideoPlayer.testLength = videoConfig.testLength
        exoPlayerVideoPlayer.videoTestConfig = videoTestConfig
        // The array is positional: minimum buffer, maximum buffer, buffer for playback, then
        // buffer for playback after rebuffer.
        exoPlayerVideoPlayer.bufferSettings = intArrayOf(
            videoConfig.minBufferMs,
            videoConfig.maxBufferMs,
            videoConfig.bufferForPlaybackMs,
            videoConfig.bufferForPlaybackAfterRebufferMs
        )

        var exoPlayerConfig = videoConfig.exoPlayerConfig
        // The item's probability overrides ignoreDeviceScreenResolution only when it lies in
        // 0..100, and the draw 1..100 is compared with ≤. So 0 never ignores the screen
        // resolution, 100 always does, and 30 does so on about 30 of 100 runs. Values outside the
        // range leave the configured value untouched.
        val overrideProbability = configItem.ignoreScreenResolutionProbability
        if (overrideProbability in 0..100) {
            val ignoreDeviceScreenResolution = Random().nextInt(100) + 1 <= overrideProbability
            exoPlayerConfig = exoPlayerConfig.copy(ignoreDeviceScreenResolution = ignoreDeviceScreenResolution)
        }
        exoPlayerVideoPlayer.exoPlayerConfig = exoPlayerConfig
        exoPlayerVideoPlayer.platform = videoPlatform
        exoPlayerVideoPlayer.playerName = "EXO-PLAYER-API"

        // Arguments are positional and follow the component order: player, platform, resource
        // name, URL format, getter, test length, remote getter.
        playerHolder = VideoTestComponents(
            exoPlayerVideoPlayer,
            videoPlatform,
            configItem.resource,
            urlFormat,
            videoResourceGetter,
            videoConfig.testLength,
            remoteResourceGetter,
        )

        // The job registers itself for onPlayerCreated only when the component really is an
        // ExoPlayerVideoPlayer; otherwise the safe cast yields null and nothing is set.
        val videoTest = playerHolder?.videoTest as? ExoPlayerVideoPlayer
        videoTest?.playerListener = this

        playerHolder?.let { components ->

            val videoPlayer = components.videoTest
            val resourceGetter = components.resourceGetter
            val urlFormat = components.urlFormat ?: ""
            val remoteResourceGetter = components.remoteResourceGetter
            val resourceName = components.resource
            val streamType = videoConfig.streamType
            val platform = components.platform

            // Because && binds tighter than ||, stream type 6 is required only for YouTube, while
            // Facebook and Twitch qualify on platform alone. Both getter paths need a non-blank
            // URL format, and a null from either getter becomes EmptyResource. Without a usable
            // getter, the resource name itself is wrapped in a BaseResource.
            val resource = if (
                remoteResourceGetter != null &&
                urlFormat.isNotBlank() &&
                (streamType == 6 && platform == Platform.YOUTUBE ||
                        platform == Platform.FACEBOOK ||
                        platform == Platform.TWITCH)
            ) {
                remoteResourceGetter.getResource(
                    resourceName,
                    urlFormat
                ) ?: EmptyResource()
            } else if (resourceGetter != null && urlFormat.isNotBlank()) {
                resourceGetter.getResource(resourceName, urlFormat) ?: EmptyResource()
            } else {
                BaseResource(components.resource)
            }

            // The listener is attached before runAnalysis, so callbacks fired during start-up
            // already reach this job.
            videoPlayer.measurementListener = measurementListener
            videoPlayer.runAnalysis(resource)
        }

        // The await has no timeout, so this thread waits until onMeasurementResult or stop counts
        // the latch down. onFinish then runs before sendResult.
        finishedLatch.await()
        super.onFinish(taskName, taskId)
        sendResult()
    }

    /**
     * Runs three checks in order (stream library present, resource has a URL, network connected).
     * The first failure reports an error code and calls finish. If all pass, it starts progress
     * tracking, URL checking, timeouts, player initialisation, monitors and finally playback.
     */
    private fun PlaybackController.runAnalysis(
        resource: BaseResource,
    ) {
        // Clears stopped so that a controller stopped in an earlier run can play again.
        stopped.set(false)
        val streamType = getStreamType(resource)
        // Touching a class of the ExoPlayer module shows whether that module is on the classpath
        val libraryAvailable = when (streamType) {
            StreamType.DASH -> try {
                DashMediaSource.DEFAULT_MEDIA_ID
                true
            } catch (e: Exception) {
                false
            } catch (e: NoClassDefFoundError) {
                false
            }

            StreamType.HLS -> try {
                HlsMediaSource.METADATA_TYPE_ID3
                true
            } catch (e: Exception) {
                false
            } catch (e: NoClassDefFoundError) {
                false
            }

            else -> true
        }
        // The error code is built from the stream type, for example DASH_LIBRARY_UNAVAILABLE.
        // Types other than DASH and HLS always count as available.
        if (!libraryAvailable) {
            reportError("${streamType?.name}_LIBRARY_UNAVAILABLE")
            finish()
        } else if (!resource.hasUrl()) {
            // Uses the same platform rule as resource selection in executeJob, so an empty URL
            // from remote resolution can be told apart from a plain empty URL.
            if (videoTestConfig.streamType == 6 && platform == Platform.YOUTUBE ||
                platform == Platform.FACEBOOK ||
                platform == Platform.TWITCH
            ) {
                reportError("EMPTY_URL_RESOLVED_REMOTELY")
                finish()
            } else {
                reportError("EMPTY_URL")
                finish()
            }
        } else {
            // The device counts as connected only when the settings allow reading network state
            // and the active network reports connected. Without that permission the result is
            // NO_CONNECTION.
            val provider = networkStateProvider
            val isConnected = if (provider.settings.canReadNetworkState()) {
                val connectivityManager = provider.connectivityManager
                val activeNetworkInfo =
                    if (provider.settings.canReadNetworkState() && connectivityManager != null) {
                        connectivityManager.activeNetworkInfo
                    } else {
                        null
                    }
                activeNetworkInfo != null && activeNetworkInfo.isConnected
            } else {
                false
            }
            if (!isConnected) {
                reportError("NO_CONNECTION")
                finish()
            } else {
                val contentUrl = resource.url
                this.contentUrl = contentUrl
                // startTime and later initialisationStartTime use uptimeMillis, which does not
                // jump when the wall clock changes.
                startTime = SystemClock.uptimeMillis()
                measurementListener?.onVideoStart()
                val currentProgressThread = progressThread
                // A new high-priority progress thread is created only when none exists or the
                // existing one was interrupted; otherwise a live thread is reused.
                if (currentProgressThread == null || currentProgressThread.isInterrupted) {
                    progressThread = threadFactory.newThread(progressRunnable).apply {
                        priority = Thread.MAX_PRIORITY
                    }
                    progressThread?.name = "PROGRESS-UPDATER-THREAD"
                    progressThread?.start()
                }
                // The content URL is checked on the AsyncTask thread pool, concurrently with the
                // initialisation that follows.
                UrlCheckTask(ContentUrlCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, contentUrl)
                recordEvent("START_INITIALISATION", null)
                initialisationStartTime = SystemClock.uptimeMillis()
                initialiseMeasurement()
                val globalTimeoutMs = videoTestConfig.globalTimeoutMs
                // The global timeout and its countdown are set up only for a positive value.
                // remainingTimeMs must be set before the CountdownStarter is posted to the handler
                // thread.
                if (globalTimeoutMs > 0L) {
                    remainingTimeMs = globalTimeoutMs
                    Handler(handlerThread.looper).post(CountdownStarter(this))
                    scheduleTimeout(globalTimeoutMs.toInt(), "GLOBAL_TIMEOUT")
                }
                // The remaining four timeouts are scheduled unconditionally, each with its own
                // label for the event it raises.
                initialisationTimeout = videoTestConfig.initialisationTimeoutMs
                scheduleTimeout(initialisationTimeout.toInt(), "INITIALISATION_TIMEOUT")
                bufferingTimeout = videoTestConfig.bufferingTimeoutMs
                scheduleTimeout(bufferingTimeout.toInt(), "BUFFERING_TIMEOUT")
                scheduleTimeout(videoTestConfig.seekingTimeoutMs.toInt(), "SEEKING_TIMEOUT")
                videoInfoRequestTimeout = videoTestConfig.videoInfoRequestTimeoutMs
                scheduleTimeout(videoInfoRequestTimeout.toInt(), "VIDEO_INFO_REQUEST_TIMEOUT")
                // The player is built on the handler thread's looper, after every timeout has been
                // scheduled.
                Handler(handlerThread.looper).post(PlayerInitRunnable(this))
                // The connection and phone-state monitors both record into eventStore, and the
                // connection monitor is kept in connectionMonitor.
                val monitor = NetworkDetector(
                    networkStateProvider,
                    ConnectionChangeListener(this, eventStore),
                    threadFactory
                )
                connectionMonitor = monitor
                monitor.start()
                phoneStateMonitor.callback = DurationProvider(this, eventStore)
                phoneStateMonitor.start(context)
                val statsThreadFactory = threadFactory
                val trafficMonitor =
                    TrafficStatsMonitor(TrafficStatsReader(), TrafficStatsListener(this), statsThreadFactory)
                trafficStatsMonitor = trafficMonitor
                val statsThread = trafficMonitor.thread
                // The traffic stats thread follows the same reuse rule as the progress thread.
                if (statsThread == null || statsThread.isInterrupted) {
                    trafficMonitor.thread = statsThreadFactory.newThread(TrafficStatsRunnable(trafficMonitor))
                    trafficMonitor.thread?.name = "TRAFFIC-STATS-THREAD"
                    trafficMonitor.thread?.start()
                }
                // Playback starts last, once all monitors and timeouts are in place.
                startPlayback(resource)
            }
        }
    }

    /**
     * Stops playback before the base stop so the player halts first.
     */
    override fun stop(taskName: String, taskId: Long) {
        playerHolder?.videoTest?.stopPlayback()
        super.stop(taskName, taskId)
        // Counting down here releases the await in start, which then runs onFinish and sendResult
        // (the one report of the stopped run).
        finishedLatch.countDown()
    }

    /**
     * Detaching the listener first means callbacks that arrive late cannot overwrite result or
     * lastError while the report is being built. A null result reports lastError through onError,
     * marks the task failed, and sends no FinalResult.
     */
    fun sendResult() {
        playerHolder?.let { playerHolder ->
            playerHolder.videoTest?.measurementListener = null
        }

        val result = this.result
        if (result == null) {
            listener?.onError(typeName, lastError)
            onFailure(getTaskName(), taskId)
            return
        }
        // Combines the measurement with this job's identity, the current time and ExoPlayer
        // dependency data. Average and peak throughput are multiplied by 1000.0 before reporting,
        // while variance is passed through unchanged.
        val finalResult = VideoResult.FinalResult(
            getJobId(),
            taskId,
            getTaskName(),
            typeName,
            dataEndpoint,
            dateTimeRepository.getCurrentTimeMillis(),
            result.timeToFirstFrame,
            result.initialBufferingTime,
            result.stallingTime,
            result.stallingCount,
            result.playingTime,
            result.testDuration,
            result.events,
            result.trafficEvents,
            result.platform,
            result.`interface`,
            result.resource,
            result.videoLength,
            result.isLive,
            result.requestedQuality,
            result.isAdaptive,
            result.host,
            result.ip,
            result.bytesDownloaded,
            result.downloadDuration,
            result.mime,
            result.videoWidth,
            result.videoHeight,
            result.codec,
            result.bitrate,
            result.droppedFrames,
            result.averageThroughput.times(1000.0),
            result.throughputVariance,
            result.peakThroughput.times(1000.0),
            result.qualityChanges,
            result.upSwitches,
            result.downSwitches,
            result.bufferingUpdatesEvents,
            result.seekCount,
            result.seekTime,
            result.screenInfo,
            dependencyVersion.getVersion(DependencyName.EXOPLAYER),
            dependenciesChecker.isDependencyAvailable(DependencyName.EXOPLAYER_DASH),
            exoPlayerVersionChecker.versionDash(),
            dependenciesChecker.isDependencyAvailable(DependencyName.EXOPLAYER_HLS),
            exoPlayerVersionChecker.versionHls(),
            result.isRemoteUrl,
        )
        // Host and IP are stored under this taskId in the shared repository before the result is
        // delivered.
        sharedJobDataRepository.saveHost(result.host, taskId)
        sharedJobDataRepository.saveIp(result.ip, taskId)
        listener?.onResult(typeName, finalResult)
        return
    }

    /**
     * Player-created callback from VideoPlayerListener; its body only looks up the holder's player
     * and stores nothing.
     */
    override fun onPlayerCreated(player: ExoPlayer) {
        val videoPlayer = playerHolder?.videoTest as? ExoPlayerVideoPlayer
    }

    companion object {
        /**
         * Tag for the AppLogger line that logs each mapped result.
         */
        private const val TAG = "VideoJob"
    }
}
