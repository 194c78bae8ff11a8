/*
 * Holds the state of one video test and turns player callbacks into its result. A run goes like
 * this: initialiseMeasurement clears the last run, the subclass builds the player and starts
 * playback on handlerThread, and recordEvent and the callbacks collect events, segments and
 * counts. finish then ends the run once, posting to handlerThread the final figures, the MediaInfo
 * build and delivery, and the player's release, in that order. Events are timed on uptimeMillis
 * from startTime, and the public fields are shared with the helper tasks and listeners.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.telephony.monitor.NetworkDependencies;
import app.telephony.monitor.NetworkDetector;
import app.telephony.monitor.ServiceStateDetectorImpl;
import app.throughput.MeasurementListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.Util;
import com.raltatia.sdk.framework.TUCodeSegment;
import com.raltatia.sdk.framework.TUMediaSegments;
import dispatch.DecoderEventListener;
import dispatch.DispatchRunnable;
import media.player.StreamType;
import net.galdatix.EventRecord;
import net.galdatix.MemoryEventStore;
import platform.Platform;
import player.BaseResource;
import testconfig.VideoTestConfig;
import traffic.TrafficStatsMonitor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One video streaming measurement: the player's state, the timeouts of its phases, the events it
 * records (timed from the test's start) and the metrics that end up in its MediaInfo. The player
 * itself lives on {@link #handlerThread}; a subclass creates and drives it.
 */
public abstract class PlaybackController implements DecoderEventListener, DecoderEventListener.DispatchOwner {
    /** Hears that the player was built, before it plays. */
    public interface VideoPlayerListener {
        void onPlayerCreated(ExoPlayer player);
    }

    /** Receives the finished measurement. */
    public interface Callback {
        void onResult(MediaInfo info);
    }

    public final Context context;
    public final NetworkDependencies networkStateProvider;
    public final ServiceStateDetectorImpl phoneStateMonitor;
    public final MemoryEventStore eventStore;
    /**
     * Traffic events are kept apart from eventStore; newMediaInfo writes them into trafficEvents
     * as JSON.
     */
    public final MemoryEventStore trafficEvents = new MemoryEventStore();
    public final ThreadFactory threadFactory;
    /**
     * Started in the constructor so subclasses can take its looper at once; finish quits it after
     * releasing the player.
     */
    public final HandlerThread handlerThread = new HandlerThread("VIDEO-TEST-THREAD");
    /**
     * Set once by finish; it gates the timers, player creation and posted playback work.
     */
    public final AtomicBoolean stopped = new AtomicBoolean();
    public Runnable progressRunnable;
    public Thread progressThread;
    public NetworkDetector connectionMonitor;
    public TrafficStatsMonitor trafficStatsMonitor;
    public MeasurementListener measurementListener;
    public MeasurementCallback measurementCallback;
    public VideoTestConfig videoTestConfig;
    public Platform platform = Platform.UNKNOWN;
    public ExoPlayer exoPlayer;
    public String contentUrl;
    public String host;
    public String ip;
    public String mime;
    public String infoKey;
    public String infoValue;
    public long testLength;
    public long startTime;
    public long initialisationStartTime;
    public long remainingTimeMs;
    public long initialisationTimeout;
    public long bufferingTimeout;
    public long videoInfoRequestTimeout;
    public long playbackStartTimestamp;
    public CountDownTimer countDownTimer;
    public CountDownTimer initTimeoutTimer;
    public CountDownTimer bufferingTimer;
    public volatile int status;
    public volatile boolean polling;
    public volatile long videoTimeMs;
    /**
     * Null after initialiseMeasurement; finish adds an open stall to bufferingTime only when this
     * is TRUE.
     */
    public Boolean buffering;
    public boolean initialised;
    public boolean isLive;
    /**
     * The uptimeMillis value at which the current stall began, read by finish when a stall is
     * still open at the end.
     */
    public long bufferingStartMs;
    public int bufferingCount;
    public long initialBufferingTime;
    public long bufferingTime;
    public long playbackTime;
    public long timeToFirstFrame;
    public long videoLength;
    public long bytesTransferred;
    public long averageBitrate;
    public long peakBitrate;
    public double bitrateVariance;
    public long downloadDuration;
    public boolean remoteUrl;
    public String resolution = "";
    public int videoWidth;
    public int videoHeight;
    public Format videoFormat;
    public int qualityChanges;
    public int upSwitches;
    public int downSwitches;
    public int droppedFrames;
    public int errorCode;
    /**
     * Completed media loads grouped by a format key; insertion order makes the statistics events
     * follow the order in which formats first loaded.
     */
    private final Map<String, TUMediaSegments> segments = new LinkedHashMap<>();
    /**
     * One download rate per media load, in bits per second; the input to peak, average and
     * variance.
     */
    private final List<Long> bitrates = new ArrayList<>();

    protected PlaybackController(Context context, NetworkDependencies networkStateProvider, ServiceStateDetectorImpl phoneStateMonitor,
                                 MemoryEventStore eventStore, ThreadFactory threadFactory) {
        this.context = context;
        this.networkStateProvider = networkStateProvider;
        this.phoneStateMonitor = phoneStateMonitor;
        this.eventStore = eventStore;
        this.threadFactory = threadFactory;
        handlerThread.start();
    }

    /** Builds the player on the handler thread. */
    public abstract void createPlayer();

    /** Loads the resource into the player, which starts playing once it is ready. */
    public abstract void startPlayback(BaseResource resource);

    /**
     * Each call makes a new Handler, but they all share handlerThread's single queue, so posts
     * keep their order.
     */
    public Handler handler() {
        return new Handler(handlerThread.getLooper());
    }

    public StreamType getStreamType(BaseResource resource) {
        // inferContentType goes by the path's extension: .../master.m3u8 gives HLS,
        // .../manifest.mpd gives DASH, and anything else, .mp4 included, is treated as
        // progressive.
        int type = Util.inferContentType(Uri.parse(resource.getUrl()));
        return type == C.CONTENT_TYPE_DASH ? StreamType.DASH : type == C.CONTENT_TYPE_HLS ? StreamType.HLS : StreamType.PROGRESSIVE;
    }

    /** Clears what an earlier run measured. */
    public void initialiseMeasurement() {
        // Must run before each new test; without it, events, segments, rates and counts from the
        // last run would be added into the new result.
        eventStore.reset();
        segments.clear();
        bitrates.clear();
        status = 0;
        initialised = false;
        buffering = null;
        videoTimeMs = 0;
        bufferingCount = 0;
        bufferingTime = 0;
        initialBufferingTime = 0;
        qualityChanges = upSwitches = downSwitches = droppedFrames = 0;
        peakBitrate = bytesTransferred = downloadDuration = 0;
        bitrateVariance = 0;
        polling = true;
    }

    /** Has the progress task report the position each second. */
    public void trackProgress() {
        polling = true;
        // A new thread comes from threadFactory only when none exists or the last one has ended,
        // so repeated calls from one thread don't start a second task while one is alive.
        if (progressThread == null || !progressThread.isAlive()) {
            progressThread = threadFactory.newThread(progressRunnable);
            progressThread.start();
        }
    }

    /** Milliseconds since the test started; the events are timed by it. */
    public long currentTimestamp() {
        // uptimeMillis pauses in deep sleep, and startTime must be on the same clock; with
        // startTime 5000 and an uptime of 7250, the stamp is 2250.
        return SystemClock.uptimeMillis() - startTime;
    }

    public void recordEvent(String name, List<EventRecord.EventParam> params) {
        // A null list becomes an empty parameter array. A LOAD_COMPLETED event also feeds
        // addSegment, so its params must carry the keys that loadParams builds.
        eventStore.addEvent(name, params == null ? new EventRecord.EventParam[0] : params.toArray(new EventRecord.EventParam[0]), currentTimestamp());
        if ("LOAD_COMPLETED".equals(name)) {
            addSegment(params);
        }
    }

    public void reportError(String error) {
        // The message goes into the event log before the listener hears of it.
        recordEvent("ERROR", Collections.singletonList(new EventRecord.EventParam(error, "MESSAGE")));
        MeasurementListener listener = measurementListener;
        if (listener != null) {
            listener.onVideoError(error);
        }
    }

    /**
     * Arms the timeout of the phase that begins now, initialisation; buffering arms its own when a
     * stall begins, and the global timeout is the countdown.
     */
    public void scheduleTimeout(int timeoutMs, String name) {
        // Only the initialisation timeout is handled here, and only when it is positive; any other
        // name, or a value of 0, arms nothing. Posting to handlerThread gives the timer a looper
        // thread, so its onFinish runs there too.
        if ("INITIALISATION_TIMEOUT".equals(name) && timeoutMs > 0) {
            handler().post(() -> initTimeoutTimer = startTimeout(timeoutMs, "TIMEOUT_INITIALISATION"));
        }
    }

    /** A timer, started on the calling looper thread, that ends the test unless cancelled. */
    public CountDownTimer startTimeout(long timeoutMs, String event) {
        // The countdown and the tick interval are equal and onTick does nothing, so only onFinish
        // matters. CountDownTimer delivers onFinish on the thread that created it, which therefore
        // needs a looper.
        CountDownTimer timer = new CountDownTimer(timeoutMs, timeoutMs) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Records which timeout fired, such as TIMEOUT_INITIALISATION, before ending the
                // test; the cancel calls in finish stop timers that haven't fired yet.
                recordEvent(event, null);
                finish();
            }
        };
        timer.start();
        return timer;
    }

    public void notifyStatus(int status) {
        this.status = status;
        MeasurementListener listener = measurementListener;
        if (listener != null) {
            listener.onVideoEnd();
        }
    }

    public void onFirstFrameRendered() {
        // Measured from startTime on uptimeMillis, like the event stamps.
        timeToFirstFrame = SystemClock.uptimeMillis() - startTime;
    }

    public void onIsPlaying(AnalyticsListener.EventTime eventTime, boolean playing) {
        MeasurementListener listener = measurementListener;
        if (listener != null) {
            if (playing) {
                listener.onVideoStart();
            } else {
                listener.onVideoPause();
            }
        }
    }

    public void onError(AnalyticsListener.EventTime eventTime, int code) {
        // Only the last error code is kept.
        errorCode = code;
    }

    public void onVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // For example, 1920 and 1080 give "1920x1080".
        resolution = width + "x" + height;
    }

    /** Counts the switches of the video format that the player plays. */
    public void onDownstreamFormat(AnalyticsListener.EventTime eventTime, MediaLoadData data) {
        Format format = data.trackFormat;
        // Audio and text loads are skipped, so audio and subtitle bitrates never count as
        // switches.
        if (format == null || data.trackType == C.TRACK_TYPE_AUDIO || data.trackType == C.TRACK_TYPE_TEXT) {
            return;
        }
        Format previous = videoFormat;
        videoFormat = format;
        // The first format only sets videoFormat. A change from 800000 to 1200000 bps counts one
        // change and one up-switch; a format with the same bitrate counts nothing, even at another
        // size.
        if (previous != null && previous.bitrate != format.bitrate) {
            qualityChanges++;
            if (format.bitrate > previous.bitrate) {
                upSwitches++;
            } else {
                downSwitches++;
            }
        }
    }

    @Override
    public DecoderEventListener getListener() {
        return this;
    }

    @Override
    public void onDecoderCounters(DecoderCounters counters) {
        // Replaced each time, not summed, because the decoder's counters already hold running
        // totals.
        droppedFrames = counters.droppedBufferCount;
    }

    /** Hands the video decoder's counters to this controller. */
    public void readDecoderCounters() {
        // The player's counters are null when no video decoder has been used, and then nothing is
        // dispatched.
        DecoderCounters counters = exoPlayer == null ? null : exoPlayer.getVideoDecoderCounters();
        if (counters != null) {
            new DispatchRunnable(0, this, counters).run();
        }
    }

    /** Ends the test once: stops the timers and monitors, then fetches the media info and delivers it. */
    public void finish() {
        // compareAndSet lets exactly one caller through, so a timeout, the end of the media and
        // stopPlayback arriving together still end the test once.
        if (!stopped.compareAndSet(false, true)) {
            return;
        }
        polling = false;
        // Cancelling all three keeps a timer that hasn't fired from recording a timeout event
        // after the end.
        for (CountDownTimer timer : new CountDownTimer[] {countDownTimer, initTimeoutTimer, bufferingTimer}) {
            if (timer != null) {
                timer.cancel();
            }
        }
        if (connectionMonitor != null) {
            connectionMonitor.stop();
        }
        phoneStateMonitor.stop();
        // The traffic monitor's thread is interrupted only when the monitor has one.
        if (trafficStatsMonitor != null && trafficStatsMonitor.getThread() != null) {
            trafficStatsMonitor.getThread().interrupt();
        }
        Handler handler = handler();
        // The three posts run in this order on handlerThread: final figures first, then the
        // MediaInfo built from them and delivered, then the release. Releasing last keeps the
        // player readable by the first two.
        handler.post(() -> {
            // playbackTime is the last recorded position, so it stays 0 if no position was ever
            // recorded.
            playbackTime = videoTimeMs;
            if (Boolean.TRUE.equals(buffering)) {
                // A stall still open at the end counts up to now; one that started at 40000 and is
                // closed at 43500 adds 3500.
                bufferingTime += SystemClock.uptimeMillis() - bufferingStartMs;
            }
            readDecoderCounters();
            recordSegmentStatistics();
        });
        handler.post(() -> new MediaInfoFetcher(newMediaInfo(), new CallbackAdapter(this), this).run());
        handler.post(() -> {
            if (exoPlayer != null) {
                exoPlayer.release();
            }
            // quitSafely lets messages that are already due finish before the looper stops.
            handlerThread.quitSafely();
        });
    }

    /** The measurement's media info, but for what MediaInfoFetcher copies in. */
    private MediaInfo newMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.timeToFirstFrame = timeToFirstFrame;
        // Taken when the info is built on handlerThread, so it includes the wait behind the
        // earlier posts.
        info.testDuration = SystemClock.uptimeMillis() - startTime;
        info.trafficEvents = trafficEvents.toJson();
        ArrayList<EventRecord> bufferingEvents = new ArrayList<>();
        // The list is copied while holding its own lock, keeping only events whose names contain
        // BUFFERING, such as TIMEOUT_BUFFERING.
        synchronized (eventStore.events) {
            for (EventRecord event : eventStore.events) {
                if (event.name.contains("BUFFERING")) {
                    bufferingEvents.add(event);
                }
            }
        }
        info.bufferingEvents = EventRecord.toJson(bufferingEvents);
        info.platform = platform.getPlatformName();
        // Empty when there is no connectivity manager, no active network or no type name.
        android.net.NetworkInfo network = networkStateProvider.connectivityManager == null ? null
                : networkStateProvider.connectivityManager.getActiveNetworkInfo();
        info.networkInterface = network == null || network.getTypeName() == null ? "" : network.getTypeName();
        info.resource = contentUrl == null ? "" : contentUrl;
        info.videoLength = videoLength;
        info.isLive = isLive;
        if (videoTestConfig != null) {
            // Without a test config, quality and adaptivity stay at their defaults, "" and false.
            info.requestedQuality = videoTestConfig.getQuality();
            info.isAdaptive = videoTestConfig.isAdaptive();
        }
        info.host = host == null ? "" : host;
        info.ip = ip == null ? "" : ip;
        info.downloadDuration = downloadDuration;
        info.videoWidth = videoWidth;
        info.videoHeight = videoHeight;
        // Codec and bitrate come from the last downstream video format seen; without one, they
        // stay "" and 0.
        if (videoFormat != null) {
            info.codec = videoFormat.codecs == null ? "" : videoFormat.codecs;
            info.bitrate = videoFormat.bitrate;
        }
        info.droppedFrames = droppedFrames;
        info.peakBitrate = peakBitrate;
        info.bitrateVariance = bitrateVariance;
        info.qualityChanges = qualityChanges;
        info.upSwitches = upSwitches;
        info.downSwitches = downSwitches;
        android.util.DisplayMetrics display = context.getResources().getDisplayMetrics();
        // Width x height @ dpi, for example "1080x2340@440".
        info.screenInfo = display.widthPixels + "x" + display.heightPixels + "@" + display.densityDpi;
        info.isRemoteUrl = remoteUrl;
        return info;
    }

    public static void deliverResult(Callback callback, MediaInfo info) {
        callback.onResult(info);
    }

    /** Asks the content's server for its headers. */
    public void requestInfo(String url) {
        StatusListener listener = new StatusListener(this);
        try {
            // openConnection and getContentType block on the network, so InfoTask must run off the
            // main thread; any failure, a malformed URL included, is logged as
            // VIDEO_INFORMATION_ERROR.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            listener.onInfo("Content-Type", connection.getContentType());
            connection.disconnect();
        } catch (Exception e) {
            recordEvent("VIDEO_INFORMATION_ERROR", Collections.singletonList(new EventRecord.EventParam(e.toString(), "MESSAGE")));
        }
        // onComplete runs whether or not the request succeeded.
        listener.onComplete();
    }

    public void processInfo(String url) {
        // Takes infoValue as the mime type only when the last stored key is Content-Type.
        if ("Content-Type".equals(infoKey)) {
            mime = infoValue;
        }
    }

    public final class InfoTask implements Runnable {
        private final String url;

        public InfoTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // processInfo reads infoKey and infoValue, so it has to follow the request.
            requestInfo(url);
            processInfo(url);
        }
    }

    public static List<EventRecord.EventParam> eventParams(AnalyticsListener.EventTime eventTime) {
        List<EventRecord.EventParam> params = new ArrayList<>();
        params.add(new EventRecord.EventParam(eventTime.realtimeMs, "REALTIME_MS"));
        params.add(new EventRecord.EventParam(eventTime.currentPlaybackPositionMs, "PLAYBACK_POSITION_MS"));
        params.add(new EventRecord.EventParam(eventTime.totalBufferedDurationMs, "BUFFERED_DURATION_MS"));
        return params;
    }

    public static Collection<EventRecord.EventParam> formatParams(Format format) {
        List<EventRecord.EventParam> params = new ArrayList<>();
        // A null format yields no parameters, and addSegment then falls back to Format.NO_VALUE.
        if (format != null) {
            params.add(new EventRecord.EventParam(format.bitrate, "BITRATE"));
            params.add(new EventRecord.EventParam(format.width, "WIDTH"));
            params.add(new EventRecord.EventParam(format.height, "HEIGHT"));
            // The frame rate is truncated to a whole number, so 29.97 becomes 29.
            params.add(new EventRecord.EventParam((int) format.frameRate, "FRAME_RATE"));
            params.add(new EventRecord.EventParam(format.codecs, "CODECS"));
        }
        return params;
    }

    public static Collection<EventRecord.EventParam> loadParams(AnalyticsListener.EventTime eventTime, LoadEventInfo info, MediaLoadData data) {
        // Format parameters come first, then the load's own, then the event time's; addSegment
        // reads them back by key.
        List<EventRecord.EventParam> params = new ArrayList<>(formatParams(data.trackFormat));
        params.add(new EventRecord.EventParam(info.uri.toString(), "URI"));
        params.add(new EventRecord.EventParam(info.bytesLoaded, "BYTES_LOADED"));
        params.add(new EventRecord.EventParam(info.loadDurationMs, "LOAD_DURATION_MS"));
        params.add(new EventRecord.EventParam(data.dataType, "DATA_TYPE"));
        params.add(new EventRecord.EventParam(data.trackType, "TRACK_TYPE"));
        params.add(new EventRecord.EventParam(data.mediaStartTimeMs, "MEDIA_START_TIME_MS"));
        params.add(new EventRecord.EventParam(data.mediaEndTimeMs, "MEDIA_END_TIME_MS"));
        params.addAll(eventParams(eventTime));
        return params;
    }

    /** Adds a completed media load to its format's segments and to the download statistics. */
    private void addSegment(List<EventRecord.EventParam> params) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (EventRecord.EventParam param : params) {
            values.put(param.key, param.value);
        }
        // Only media loads count; manifest, initialisation and other data types are skipped.
        if (!Integer.valueOf(C.DATA_TYPE_MEDIA).equals(values.get("DATA_TYPE"))) {
            return;
        }
        long bytes = (Long) values.get("BYTES_LOADED");
        long loadMs = (Long) values.get("LOAD_DURATION_MS");
        bytesTransferred += bytes;
        downloadDuration += loadMs;
        if (loadMs > 0) {
            // Bits per second: 250000 bytes in 500 ms give 250000 x 8000 / 500 = 4000000. A load
            // of 0 ms adds its bytes but no rate.
            bitrates.add(bytes * 8000 / loadMs);
        }
        int bitrate = (Integer) values.getOrDefault("BITRATE", Format.NO_VALUE);
        int frameRate = (Integer) values.getOrDefault("FRAME_RATE", Format.NO_VALUE);
        int width = (Integer) values.getOrDefault("WIDTH", Format.NO_VALUE);
        int height = (Integer) values.getOrDefault("HEIGHT", Format.NO_VALUE);
        String codecs = (String) values.get("CODECS");
        // Loads of one format share a key such as 1200000/30/1280/720/avc1.64001f; a null codecs
        // string appears as null in the key.
        String key = bitrate + "/" + frameRate + "/" + width + "/" + height + "/" + codecs;
        TUMediaSegments group = segments.get(key);
        if (group == null) {
            group = new TUMediaSegments(bitrate, frameRate, width, height, codecs);
            segments.put(key, group);
        }
        // The load's start on the wall clock is taken as now minus its duration.
        group.addMediaSegment((Long) values.get("MEDIA_START_TIME_MS"), (Long) values.get("MEDIA_END_TIME_MS"), bytes, loadMs,
                System.currentTimeMillis() - loadMs);
    }

    /** Records the download bitrates and one statistics event for each format that was loaded. */
    private void recordSegmentStatistics() {
        // Peak and variance build on their fields, which only initialiseMeasurement clears, so
        // this must run once per test, as finish ensures.
        long sum = 0;
        for (long bitrate : bitrates) {
            sum += bitrate;
            peakBitrate = Math.max(peakBitrate, bitrate);
        }
        // Integer mean, or 0 when there were no loads.
        averageBitrate = bitrates.isEmpty() ? 0 : sum / bitrates.size();
        for (long bitrate : bitrates) {
            // Population variance: rates 2000000 and 4000000 give a mean of 3000000, a variance of
            // (10^12 + 10^12) / 2 = 10^12, and a peak of 4000000.
            bitrateVariance += Math.pow(bitrate - averageBitrate, 2) / bitrates.size();
        }
        // Whether playback reached its end is passed to each segment's processing.
        boolean ended = exoPlayer != null && exoPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED;
        for (TUMediaSegments group : segments.values()) {
            TUCodeSegment segment = new TUCodeSegment(playbackStartTimestamp, 0, group.getCodec(), group.getBitrate(),
                    group.getFramerate(), group.getWidth(), group.getHeight());
            segment.updateRoughWatchedDuration(videoTimeMs);
            segment.processMediaSegments(Collections.singletonList(group), ended, playbackStartTimestamp);
            // One VIDEO_SEGMENTS event per format key, in the order the formats first loaded.
            recordEvent("VIDEO_SEGMENTS", Collections.singletonList(new EventRecord.EventParam(segment.toString(), "SEGMENTS")));
        }
    }
}
