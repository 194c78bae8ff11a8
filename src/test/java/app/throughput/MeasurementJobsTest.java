/*
 * Runs each measurement job, as JobFactory creates it from a job name, against local stub servers:
 * HTTP and TLS file servers, a UDP reflector, closed ports and a silent socket. Every test goes
 * through run, which stores the config, creates the job and collects results through its listener.
 * run then checks that exactly one result comes back, with task id 7. setUp resets the shared
 * locator, grants the permissions its checker reads and starts the clock following real time;
 * tearDown stops the clock, closes every registered server and clears the trusted TLS managers.
 * Some tests swap the JobFactory's thread factory to force an order of thread steps that timing
 * alone can't give.
 */
package app.throughput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.conditions.RecipeCondition;
import app.job.BaseJob;
import app.job.JobResult;
import app.livevideo.LiveVideoChecker;
import app.model.CallStateConfig;
import app.model.Config;
import app.model.LocationConfig;
import app.model.TaskSchedulerConfig;
import app.model.TestConfig;
import app.network.DownloadRunnable;
import app.network.DownloadTestConfig;
import app.recipe.AssistantConfig;
import app.recipe.Recipe;
import app.request.SettingsFetcher;
import app.result.DownloadResult;
import app.result.HttpHeadLatencyResult;
import app.result.ThroughputDownloadResult;
import app.result.ThroughputServerResponseResult;
import app.result.VideoResult;
import app.telephony.SdkSingletons;
import app.telephony.LocatorTestingKt;
import app.telephony.ServiceLocator;
import config.DownloadConfig;
import config.PlayerConfig;
import config.VideoConfig;
import config.ThroughputTestConfig;
import connectivity.TlsSocketFactory;
import fileserver.HttpFileServer;
import fileserver.SelfSignedTls;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadFactory;
import net.galdatix.HeadLatencyEndpoint;
import net.galdatix.HeadLatencyResult;
import network.HttpsUrlDownloader;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowLooper;
import serverresponse.ErrorCode;
import serverresponse.ServerResponseTestConfig;
import serverresponse.ThroughputResultHelper;
import source.ThreadMonitor;
import speedtest.TestProfile;
import udpreflector.UdpReflector;

/**
 * Each measurement job, created by the JobFactory for its name and run as a task runs it, against
 * the stub servers.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementJobsTest {
    /**
     * Holds the files the stub servers serve; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ServiceLocator locator = SdkSingletons.getServiceLocator();
    /**
     * Each server a test starts is added here, so tearDown closes it even when the test fails.
     */
    private final List<AutoCloseable> servers = new ArrayList<>();
    /**
     * A test may close the clock early to hold time still; tearDown closes it again, and
     * interrupting and joining an ended thread returns at once.
     */
    private AutoCloseable clock;

    @Before
    public void setUp() {
        // The locator is shared across tests, so its members are cleared before the application is
        // attached again.
        LocatorTestingKt.resetForTest(locator, null);
        locator.attachApplication(app);
        // The locator's own permission checker answers from these grants.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Started last, once the locator is ready, and closed first in tearDown.
        clock = LocatorTestingKt.followRealTime();
    }

    @After
    public void tearDown() throws Exception {
        clock.close();
        for (AutoCloseable server : servers) {
            server.close();
        }
        // trustManagers is static, so a TLS test's self-signed trust would otherwise carry over
        // into later tests.
        TlsSocketFactory.trustManagers = null;
    }

    /**
     * Writes size bytes of value 7 as <size>.bin in the temporary folder and serves the whole
     * folder, over TLS when tls is given; for example, size 10 serves /10.bin.
     */
    private HttpFileServer fileServer(int size, SelfSignedTls tls) throws Exception {
        byte[] data = new byte[size];
        Arrays.fill(data, (byte) 7);
        Files.write(new File(folder.getRoot(), size + ".bin").toPath(), data);
        HttpFileServer server = new HttpFileServer(folder.getRoot(), 0, tls == null ? null : tls.serverContext());
        servers.add(server);
        return server;
    }

    /**
     * Binds a free port and closes the socket at once, leaving a port with no listener, so
     * connections to it fail.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static TestConfig tests(DownloadTestConfig download, ThroughputTestConfig throughput,
                                    ServerResponseTestConfig serverResponse, List<HeadLatencyEndpoint> head) {
        // Each missing part gets its default config, a null head list becomes empty, and the video
        // config is always the default.
        return new TestConfig(download == null ? new DownloadTestConfig() : download,
                throughput == null ? new ThroughputTestConfig() : throughput,
                serverResponse == null ? new ServerResponseTestConfig() : serverResponse,
                head == null ? Collections.emptyList() : head, new VideoConfig());
    }

    /** Has the jobs make their threads with the given factory instead of the JobFactory's own. */
    private void useThreads(ThreadFactory threads) throws Exception {
        // Replaces the private field by reflection, so only the current locator's JobFactory is
        // affected, and the next reset drops it.
        Field field = JobFactory.class.getDeclaredField("threadFactory");
        field.setAccessible(true);
        field.set(locator.getJobFactory(), threads);
    }

    /** Runs the named job with the given tests' config as a task does, and gives its final result. */
    private JobResult run(String jobName, TestConfig testConfig) {
        return run(jobName, new Config(new LocationConfig(), new CallStateConfig(), new TaskSchedulerConfig(), testConfig));
    }

    private JobResult run(String jobName, Config config) {
        // The job reads its config from the locator's repository, so the config is stored before
        // the job is created.
        locator.getConfigRepository().setConfig(config);
        BaseJob job = locator.getJobFactory().createJob(jobName, "task");
        List<JobResult> results = new ArrayList<>();
        job.listener = new BaseJob.Listener() {
            @Override
            public void onProgress(String jobType, JobResult result) {
            }

            @Override
            public void onResult(String jobType, JobResult result) {
                results.add(result);
            }

            @Override
            public void onError(String jobType, String message) {
            }
        };
        // executeJob has already delivered the result when it returns, since the results are read
        // right after it.
        job.executeJob(7, "task", "https://results", false);
        assertEquals(jobName, job.getJobType());
        // Exactly one onResult call is expected; progress and error calls are ignored.
        assertEquals(1, results.size());
        assertEquals(7L, results.get(0).getTaskId());
        return results.get(0);
    }

    @Test
    public void downloadSpeedOverHttpAndTls() throws Exception {
        HttpFileServer plain = fileServer(1_000_000, null);
        // Both servers serve a 1 MB file at 2,000,000 bytes per second; the TLS one is trusted
        // through TlsSocketFactory.trustManagers.
        plain.limitRate(2_000_000);
        SelfSignedTls tls = new SelfSignedTls(folder.getRoot());
        TlsSocketFactory.trustManagers = tls.trustManagers();
        HttpFileServer secure = fileServer(1_000_000, tls);
        secure.limitRate(2_000_000);
        for (String url : Arrays.asList("http://127.0.0.1:" + plain.getPort() + "/1000000.bin",
                "https://127.0.0.1:" + secure.getPort() + "/1000000.bin")) {
            DownloadResult result = (DownloadResult) run("DOWNLOAD_SPEED",
                    tests(new DownloadTestConfig(url, 2, 2000, 0, 500), null, null, null));
            // The upper bound allows at most two full copies of the 1 MB file.
            assertTrue(url, result.getFileSize() > 0 && result.getFileSize() <= 2_000_000L);
            assertTrue(url, result.getSpeed() > 0);
            // times is a JSON array string; more than one entry means more than one sample was
            // taken.
            assertTrue(url, new JSONArray(result.getTimes()).length() > 1);
            assertEquals("127.0.0.1", result.getIp());
            // 0 marks a download that reached the server, against the 1 an unreachable server
            // gives in a later test.
            assertEquals(0, result.getUnreliability());
        }
    }

    @Test
    public void downloadSamplesAtOneElapsedTimeGiveNoSpeed() throws Exception {
        // Two download threads can both pass DownloadTest's 30 ms sample check before either
        // updates the last sample time; no call between the check and the update lets a test
        // order them. So, with the clock held still, the second thread starts once the first has
        // read the file, its check seeing the last sample time from before the first's sample:
        // both samples fall at elapsed time 0.
        clock.close();
        String url = "http://127.0.0.1:" + fileServer(100_000, null).getPort() + "/100000.bin";
        // Holds the thread made for the first DownloadRunnable; later DownloadRunnables get
        // threads that wait for it.
        Thread[] first = new Thread[1];
        useThreads(r -> {
            if (r instanceof DownloadRunnable && first[0] != null) {
                Thread before = first[0];
                return new Thread(() -> {
                    try {
                        before.join();
                    } catch (InterruptedException e) {
                        // An interrupted wait ends the thread without running the download.
                        return;
                    }
                    ((DownloadRunnable) r).test.lastUpdateMillis = 0;
                    r.run();
                });
            }
            Thread thread = new Thread(r);
            if (r instanceof DownloadRunnable) {
                first[0] = thread;
            }
            return thread;
        });
        DownloadResult result = (DownloadResult) run("DOWNLOAD_SPEED", tests(new DownloadTestConfig(url, 2, 10_000, 0, 2), null, null, null));
        // Both samples at elapsed time 0 give "[0,0]"; with no time passed there is no speed, so
        // the trimmed speed is 0.
        assertEquals("[0,0]", result.getTimes());
        assertEquals(0L, result.getTrimmedSpeed());
    }

    @Test
    public void throughputDownloadGivesSpeedAndSamples() throws Exception {
        HttpFileServer server = fileServer(102_400, null);
        // 102,400 bytes at 400,000 bytes per second take about 0.256 s, long enough for several
        // cumulative samples.
        server.limitRate(400_000);
        DownloadConfig download = new DownloadConfig(TestProfile.MICRO_TEST, "http://127.0.0.1:" + server.getPort() + "/", 10_000, 1_000_000);
        ThroughputDownloadResult result = (ThroughputDownloadResult) run("THROUGHPUT_DOWNLOAD",
                tests(null, new ThroughputTestConfig(Collections.singletonList(download)), null, null));
        assertEquals(speedtest.ErrorCode.NO_ERROR.getValue(), result.getTestStatus());
        assertEquals(102_400L, result.getTestSize());
        assertTrue(result.getSpeed() > 0);
        JSONArray bytes = new JSONArray(result.getCumulativeBytes());
        assertTrue(bytes.length() > 2);
        // Cumulative bytes never exceed the file: the last entry is at most 102,400.
        assertTrue(bytes.getLong(bytes.length() - 1) <= 102_400L);
    }

    @Test
    public void serverResponseCountsEchoedAndLostProbes() throws Exception {
        UdpReflector reflector = new UdpReflector(0);
        servers.add(reflector);
        // Every fourth probe goes unanswered, so 12 probes give 9 echoes and 3 losses.
        reflector.dropEvery(4);
        // The helper takes the reflector's port through a static setter, so the port is set before
        // the job runs.
        ThroughputResultHelper.setServerPort(reflector.getPort());
        // The test ends at its duration, with the lost echoes still awaited.
        ServerResponseTestConfig config = new ServerResponseTestConfig(null, "127.0.0.1", 12, 64, 10, 2000);
        ThroughputServerResponseResult result = (ThroughputServerResponseResult) run("THROUGHPUT_SERVER_RESPONSE",
                tests(null, null, config, null));
        assertEquals(ErrorCode.COMPLETED.getValue(), result.getStatus());
        assertEquals(Arrays.asList(12, 9, 3), Arrays.asList(result.getPacketsSent(), result.getPacketsReceived(), result.getPacketsLost()));
        // The test still counts as a success with probes lost.
        assertTrue(result.isSuccess());
        // Latencies must be positive and ordered min, then average, then max.
        assertTrue(result.getMinLatency() > 0 && result.getMinLatency() <= result.getAvgLatency()
                && result.getAvgLatency() <= result.getMaxLatency());
        assertTrue(result.getJitter() >= 0);
        assertEquals("127.0.0.1", result.getTargetInetAddress());
    }

    @Test
    public void serverResponseCountsTheProbeWhoseEchoEndsTheTest() throws Exception {
        UdpReflector reflector = new UdpReflector(0);
        servers.add(reflector);
        ThroughputResultHelper.setServerPort(reflector.getPort());
        ServerResponseTestConfig config = new ServerResponseTestConfig(null, "127.0.0.1", 1, 64, 0, 6000);
        // The receiver is not given a thread of its own but run on the job's thread as that
        // starts the sender's. The job holds the helper then, so the echo finishes the test while
        // the sender, its probe sent, waits for the helper to count it; then, the second time, the
        // clock passes the test's deadline.
        Runnable[] receiver = new Runnable[1];
        // Chooses, for each run, whether the clock jumps past the deadline after the receiver has
        // run.
        boolean[] pastDeadline = new boolean[1];
        useThreads(r -> {
            // Runnables of the helper and its inner classes are matched by class-name prefix; the
            // receiver is kept, and an idle thread is returned in its place.
            if (r.getClass().getName().startsWith(ThroughputResultHelper.class.getName())) {
                receiver[0] = r;
                return new Thread(() -> { });
            }
            // Until the receiver is caught, threads are plain; after that, the next thread runs
            // the receiver on the starting thread right after it starts.
            return receiver[0] == null ? new Thread(r) : new Thread(r) {
                @Override
                public void start() {
                    super.start();
                    receiver[0].run();
                    if (pastDeadline[0]) {
                        // 6,001 ms puts the clock one millisecond past the config's 6,000 ms.
                        ShadowSystemClock.advanceBy(Duration.ofMillis(6_001));
                    }
                }
            };
        });
        for (boolean past : new boolean[] {false, true}) {
            // Each round starts with no receiver caught, so the factory catches the new job's
            // receiver.
            receiver[0] = null;
            pastDeadline[0] = past;
            ThroughputServerResponseResult result = (ThroughputServerResponseResult) run("THROUGHPUT_SERVER_RESPONSE",
                    tests(null, null, config, null));
            // In both orders the single probe counts as sent and received, with none lost.
            assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(result.getPacketsSent(), result.getPacketsReceived(), result.getPacketsLost()));
        }
    }

    @Test
    public void headLatencyForEachEndpoint() throws Exception {
        HttpFileServer server = fileServer(10, null);
        // One endpoint is served and the other is a closed port; results come back in the
        // endpoints' order.
        List<HeadLatencyEndpoint> endpoints = Arrays.asList(
                new HeadLatencyEndpoint("http://127.0.0.1:" + server.getPort() + "/10.bin", "eu", 1),
                new HeadLatencyEndpoint("http://127.0.0.1:" + closedPort() + "/", null, 2));
        HttpHeadLatencyResult result = (HttpHeadLatencyResult) run("HTTP_HEAD_LATENCY", tests(null, null, null, endpoints));
        HeadLatencyResult reached = result.getLatencies().get(0);
        HeadLatencyResult unreachable = result.getLatencies().get(1);
        // The reached endpoint keeps its type 1 and location "eu" and gets HTTP 200 for the
        // 10-byte file.
        assertEquals(Arrays.asList(200, 1, "eu"), Arrays.asList(reached.getResponseCode(), reached.getEndpointType(), reached.getLocation()));
        assertNull(reached.getException());
        // A refused connection gives response code 0 and keeps the exception.
        assertEquals(0, unreachable.getResponseCode());
        assertNotNull(unreachable.getException());
    }

    @Test
    public void liveVideoCheckOnStreamPages() throws Exception {
        HttpFileServer server = fileServer(10, null);
        Files.write(new File(folder.getRoot(), "live.mpd").toPath(), "<MPD type=\"dynamic\"/>".getBytes());
        // A dynamic MPD counts as live; the MPD carrying the marker comment does not.
        Files.write(new File(folder.getRoot(), "ended.mpd").toPath(), "<MPD><!-- FBWasLive --></MPD>".getBytes());
        ThreadMonitor monitor = new ThreadMonitor();
        // The checker is built directly rather than through the JobFactory, with its own
        // ThreadMonitor.
        LiveVideoChecker checker = new LiveVideoChecker(new HttpsUrlDownloader(monitor), new SettingsFetcher(monitor));
        String page = "http://127.0.0.1:" + server.getPort() + "/";
        assertTrue(checker.isLive(page + "live.mpd"));
        assertFalse(checker.isLive(page + "ended.mpd"));
        // A missing file and a closed port both give false rather than an exception.
        assertFalse(checker.isLive(page + "missing.mpd"));
        assertFalse(checker.isLive("http://127.0.0.1:" + closedPort() + "/live.mpd"));
    }

    @Test
    public void unreachableServerGivesTheJobsErrorResult() throws Exception {
        String url = "http://127.0.0.1:" + closedPort() + "/";
        DownloadResult download = (DownloadResult) run("DOWNLOAD_SPEED",
                tests(new DownloadTestConfig(url + "1.bin", 3, 300, 0, 500), null, null, null));
        // A closed port gives file size 0 and unreliability 1, and the job still delivers its
        // single result.
        assertEquals(0L, download.getFileSize());
        assertEquals(1, download.getUnreliability());
        ThroughputDownloadResult throughput = (ThroughputDownloadResult) run("THROUGHPUT_DOWNLOAD", tests(null,
                new ThroughputTestConfig(Collections.singletonList(new DownloadConfig(TestProfile.MICRO_TEST, url, 2000, 0))), null, null));
        // The throughput job reports the refused connection as REMOTE_CONNECTION_FAILURE.
        assertEquals(speedtest.ErrorCode.REMOTE_CONNECTION_FAILURE.getValue(), throughput.getTestStatus());
    }

    private static Recipe recipe(int resultCode, String uri, RecipeCondition... conditions) {
        // Priority is the result code plus 10, so result code 3 gives priority 13.
        return new Recipe(Arrays.asList(conditions), resultCode + 10, resultCode, uri);
    }

    @Test
    public void assistantBroadcastsWhatTheRecipesGiveOnTheTasksResults() throws Exception {
        HttpFileServer server = fileServer(10, null);
        List<HeadLatencyEndpoint> endpoints = Arrays.asList(
                new HeadLatencyEndpoint("http://127.0.0.1:" + server.getPort() + "/10.bin", "eu", 1),
                new HeadLatencyEndpoint("http://127.0.0.1:" + closedPort() + "/", null, 2));
        // The head latency result is stored as task 7's result, where the recipes look up their
        // paths.
        locator.getSharedJobDataRepository().addJobResult(7, run("HTTP_HEAD_LATENCY", tests(null, null, null, endpoints)));
        // Paths use 1-based positions: .1. is the reached endpoint and .2. the closed port, whose
        // response code 0 meets the first recipe.
        String latencies = "HTTP_HEAD_LATENCY.http_head_latencies.";
        AssistantConfig assistant = new AssistantConfig(Arrays.asList(
                recipe(3, "app://offline", new RecipeCondition(0, latencies + "2.response_code", "="),
                        new RecipeCondition(-1, latencies + "1.latency_ms", ">"),
                        new RecipeCondition(-0.5, latencies + "1.latency_ms", ">")),
                recipe(4, null, new RecipeCondition(200, latencies + "1.response_code", "!=")),
                recipe(-1, null, new RecipeCondition("eu", latencies + "1.location", "="))));
        // The assistant config is the fifth Config argument, beside empty tests.
        Config config = new Config(new LocationConfig(), new CallStateConfig(), new TaskSchedulerConfig(), tests(null, null, null, null), assistant);
        List<Intent> heard = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("sdk.assistant.action.new_result_received"), Context.RECEIVER_NOT_EXPORTED);
        // Only the first recipe yields a result: the second fails because the first endpoint
        // answered 200, and the third, with result code -1, adds none even though the location is
        // eu.
        assertEquals(1, ((app.assistant.AssistantJobResult) run("CONNECTIVITY_ASSISTANT", config)).getAssistantResults().size());
        // The broadcast is delivered through the main looper, so it is idled before counting.
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
        assertEquals("task", heard.get(0).getStringExtra("ASSISTANT_TASK_NAME"));
        JSONArray results = new JSONObject(heard.get(0).getStringExtra("ASSISTANT_RESULT")).getJSONArray("assistant_results");
        assertEquals(1, results.length());
        assertEquals(Arrays.asList(13, 3, "app://offline"), Arrays.asList(results.getJSONObject(0).getInt("priority"),
                results.getJSONObject(0).getInt("result_code"), results.getJSONObject(0).getString("android_intent_uri")));
    }

    /**
     * Runs the video test on a stream; Robolectric's MediaCodec stands in for the device's H.264
     * decoder (it passes each sample through).
     */
    private VideoResult.FinalResult video(String url, long globalTimeout) {
        return video(new VideoConfig.Item(100, "CUSTOM", url, "", "", -1), "", globalTimeout);
    }

    private VideoResult.FinalResult video(VideoConfig.Item item, String remoteUrlEndpoint, long globalTimeout) {
        // Registers a decoder for video/avc, Baseline profile at level 3.1, with a flexible YUV
        // colour format at 64 by 36.
        CodecProfileLevel level = new CodecProfileLevel();
        level.profile = CodecProfileLevel.AVCProfileBaseline;
        level.level = CodecProfileLevel.AVCLevel31;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createVideoFormat("video/avc", 64, 36))
                        .setProfileLevels(new CodecProfileLevel[] {level}).setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build()).build());
        // Input and output buffers of 65,536 bytes each.
        ShadowMediaCodec.addDecoder("avc.decoder", new ShadowMediaCodec.CodecConfig(65_536, 65_536, (in, out) -> out.put(in)));
        // Only the items, the remote URL endpoint and globalTimeout vary; the other values are the
        // same for every video test.
        VideoConfig config = new VideoConfig(Collections.singletonList(item), 1_500, globalTimeout, 8_000, 8_000, 8_000, 2_000,
                true, 0, null, "", "", "", "", remoteUrlEndpoint, 1_000, 2_000, 500, 500, new PlayerConfig());
        // The other test sections get their defaults, as in tests().
        return (VideoResult.FinalResult) run("VIDEO", new TestConfig(new DownloadTestConfig(), new ThroughputTestConfig(),
                new ServerResponseTestConfig(), Collections.emptyList(), config));
    }

    @Test
    public void videoPlaysDashAndHlsAndReportsSegments() throws Exception {
        // Serves the /media test resources, which hold both the DASH and the HLS stream.
        HttpFileServer server = new HttpFileServer(new File(getClass().getResource("/media").toURI()), 0);
        servers.add(server);
        // Served at a network's pace: a load that ends within one 2 ms step of the test's clock
        // measures 0 ms and gives no throughput sample; with none, the average throughput, which
        // VideoJob reports as the initial buffer time, is 0.
        server.limitRate(20_000);
        // Both streams must pass the same checks; a failed check prints the event log as its
        // message.
        for (String stream : Arrays.asList("dash/video.mpd", "hls/video.m3u8")) {
            VideoResult.FinalResult result = video("http://127.0.0.1:" + server.getPort() + "/" + stream, 20_000);
            String events = result.getEvents();
            assertTrue(events, result.getTimeToFirstFrame() > 0);
            assertTrue(events, events.contains("VIDEO_STARTED") && events.contains("LOAD_COMPLETED") && events.contains("BANDWIDTH_ESTIMATE"));
            assertTrue(events, events.contains("VIDEO_SEGMENTS") && events.contains("VIDEO_END"));
            assertTrue(events, result.getInitialBufferTime() > 0);
            assertEquals(stream, "127.0.0.1", result.getIp());
            // Matches the 64 by 36 format registered for the stub decoder.
            assertEquals(stream, Arrays.asList(64, 36), Arrays.asList(result.getVideoWidth(), result.getVideoHeight()));
        }
    }

    @Test
    public void liveStreamResolvedByTheRemoteUrlEndpoint() throws Exception {
        HttpFileServer media = new HttpFileServer(new File(getClass().getResource("/media").toURI()), 0);
        servers.add(media);
        String stream = "http://127.0.0.1:" + media.getPort() + "/hls/video.m3u8";
        // The file named channel holds the stream URL in Base64; the endpoint's %s takes the
        // item's name, so it fetches this file.
        Files.write(folder.newFile("channel").toPath(), Base64.getEncoder().encode(stream.getBytes()));
        String endpoint = "http://127.0.0.1:" + fileServer(10, null).getPort() + "/%s";
        VideoResult.FinalResult played = video(new VideoConfig.Item(100, "TWITCH", "channel", "LIVE", "", -1), endpoint, 20_000);
        // The resolved stream URL is reported as the resource used.
        assertEquals(played.getEvents(), stream, played.getResourceUsed());
        assertTrue(played.getEvents(), played.getEvents().contains("VIDEO_END"));
        // No file named gone exists, so nothing resolves and the test records
        // EMPTY_URL_RESOLVED_REMOTELY.
        VideoResult.FinalResult unresolved = video(new VideoConfig.Item(100, "TWITCH", "gone", "LIVE", "", -1), endpoint, 20_000);
        assertTrue(unresolved.getEvents(), unresolved.getEvents().contains("EMPTY_URL_RESOLVED_REMOTELY"));
    }

    @Test
    public void missingStreamAndSilentServerEndTheVideoTest() throws Exception {
        HttpFileServer server = fileServer(10, null);
        VideoResult.FinalResult missing = video("http://127.0.0.1:" + server.getPort() + "/missing.mpd", 20_000);
        // A manifest that isn't served gives an ERROR event and no first frame.
        assertTrue(missing.getEvents(), missing.getEvents().contains("ERROR"));
        assertEquals(0L, missing.getTimeToFirstFrame());
        // The socket is bound but never accepts, so nothing answers and only the 1,000 ms global
        // timeout ends the test.
        try (ServerSocket silent = new ServerSocket(0)) {
            VideoResult.FinalResult timedOut = video("http://127.0.0.1:" + silent.getLocalPort() + "/video.mpd", 1_000);
            assertTrue(timedOut.getEvents(), timedOut.getEvents().contains("TIMEOUT_GLOBAL_TEST"));
            assertEquals(0L, timedOut.getTimeToFirstFrame());
        }
    }
}
