/*
 * Runs the video test on an ExoPlayer owned by handlerThread. createPlayer builds the player and
 * hooks its event, analytics and video listeners back into the controller. startPlayback posts the
 * media source to that thread, and sendCommand carries requests from other threads, where the
 * position command ends the test once the media or the test length runs out. The stopped and
 * released flags turn each step into a no-op after the end, and the base class's finish tears
 * everything down.
 */
package app.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import app.repository.DateTimeRepository;
import app.telephony.DeviceSdk;
import app.telephony.SdkInfo;
import app.telephony.monitor.NetworkDependencies;
import app.telephony.monitor.ServiceStateDetectorImpl;
import app.throughput.MeasurementListener;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.raltatia.sdk.common.measurements.videotest.ExoPlayerAnalyticsListener;
import config.PlayerConfig;
import events.ExoPlayerEventListenerFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import media.player.ExoPlayerVersionChecker;
import media.player.ExoPlayerVideoListenerFactory;
import media.player.HttpDataSourceFactoryProvider;
import media.player.StreamType;
import net.galdatix.MemoryEventStore;
import player.BaseResource;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The video test on ExoPlayer. The player is built, driven and released on the handler thread;
 * other threads reach it through {@link #sendCommand}: 4 reports the position, 6 sets
 * play-when-ready, 8 runs the ready action and 10 stops the player.
 */
public final class ExoPlayerVideoPlayer extends PlaybackController {
    public final DeviceSdk deviceSdk;
    public final SdkInfo sdkInfo;
    public final ExoPlayerVersionChecker versionChecker;
    public final ExoPlayerVideoListenerFactory videoListenerFactory;
    public final ExoPlayerEventListenerFactory eventListenerFactory;
    public final HttpDataSourceFactoryProvider dataSourceFactoryProvider;
    public final DateTimeRepository dateTimeRepository;
    public final Function0<Surface> surfaceProvider;
    private final Handler commands;
    public VideoPlayerListener playerListener;
    /**
     * Handed unchanged to PlayerFactory together with the player config when the player is built.
     */
    public int[] bufferSettings = {50_000, 50_000, 2_500, 5_000};
    public PlayerConfig exoPlayerConfig;
    public String playerName;
    public CoreResultMapper resultMapper;
    public Runnable readyAction;
    /**
     * Once set, handleCommand drops every command.
     */
    public final AtomicBoolean released = new AtomicBoolean();
    /**
     * Until this is positive, position updates still reach the listener but leave videoTimeMs, and
     * so playbackTime, at its old value.
     */
    public long videoStartMs;

    public ExoPlayerVideoPlayer(Context context, ServiceStateDetectorImpl phoneStateMonitor, NetworkDependencies networkStateProvider,
                                DeviceSdk deviceSdk, SdkInfo sdkInfo, ExoPlayerVersionChecker versionChecker,
                                ExoPlayerVideoListenerFactory videoListenerFactory, ExoPlayerEventListenerFactory eventListenerFactory,
                                HttpDataSourceFactoryProvider dataSourceFactoryProvider, DateTimeRepository dateTimeRepository,
                                MemoryEventStore eventStore, ThreadFactory threadFactory, Function0<Surface> surfaceProvider) {
        super(context, networkStateProvider, phoneStateMonitor, eventStore, threadFactory);
        this.deviceSdk = deviceSdk;
        this.sdkInfo = sdkInfo;
        this.versionChecker = versionChecker;
        this.videoListenerFactory = videoListenerFactory;
        this.eventListenerFactory = eventListenerFactory;
        this.dataSourceFactoryProvider = dataSourceFactoryProvider;
        this.dateTimeRepository = dateTimeRepository;
        this.surfaceProvider = surfaceProvider;
        // The runnable that trackProgress starts on its own thread.
        progressRunnable = new PollingTask(this);
        // Built after the base constructor has started handlerThread; getLooper on an unstarted
        // thread returns null, so this order matters.
        commands = new Handler(handlerThread.getLooper(), this::handleCommand);
    }

    @Override
    public void createPlayer() {
        // A test that has already finished must not build a player that nothing would release.
        if (stopped.get()) {
            return;
        }
        exoPlayer = PlayerFactory.createPlayer(context, bufferSettings, exoPlayerConfig, sdkInfo);
        exoPlayer.addListener(eventListenerFactory.create(this));
        exoPlayer.addListener(new DefaultPlayerListener(this));
        // measurementListener is read once into a local, so the null check and the call see the
        // same listener.
        exoPlayer.addListener(videoListenerFactory.create(() -> {
            MeasurementListener listener = measurementListener;
            if (listener != null) {
                listener.onVideoReady();
            }
            return Unit.INSTANCE;
        }));
        exoPlayer.addAnalyticsListener(new ExoPlayerAnalyticsListener(this));
        Surface surface = surfaceProvider.invoke();
        if (surface != null) {
            exoPlayer.setVideoSurface(surface);
        }
        // Told last, after every listener is attached.
        if (playerListener != null) {
            playerListener.onPlayerCreated(exoPlayer);
        }
    }

    @Override
    public void startPlayback(BaseResource resource) {
        // These two values are worked out on the caller's thread; only the player calls are
        // posted.
        remoteUrl = resource.isRemote();
        StreamType type = getStreamType(resource);
        // Runs on handlerThread, where the player lives; it is skipped if createPlayer never built
        // a player or the test has already stopped.
        commands.post(() -> {
            if (exoPlayer == null || stopped.get()) {
                return;
            }
            DataSource.Factory dataSource = dataSourceFactoryProvider.create();
            MediaItem item = MediaItem.fromUri(resource.getUrl());
            // The URI's type picks the source: a .mpd path gives DASH, .m3u8 gives HLS, and
            // anything else a progressive file.
            MediaSource source = type == StreamType.DASH ? new DashMediaSource.Factory(dataSource).createMediaSource(item)
                    : type == StreamType.HLS ? new HlsMediaSource.Factory(dataSource).createMediaSource(item)
                    : new ProgressiveMediaSource.Factory(dataSource).createMediaSource(item);
            exoPlayer.setMediaSource(source);
            // prepare starts loading; whether the player then plays follows play-when-ready, which
            // command 6 sets.
            exoPlayer.prepare();
        });
    }

    /**
     * Queues a command for handleCommand on handlerThread with the bundle attached; for command 6
     * a missing play_when_ready_value reads as false.
     */
    public void sendCommand(int what, Bundle data) {
        Message message = commands.obtainMessage(what);
        message.setData(data);
        commands.sendMessage(message);
    }

    private boolean handleCommand(Message message) {
        // Commands that arrive before the player exists or after release are dropped, and unknown
        // codes fall through; returning true marks every message as handled.
        if (exoPlayer == null || released.get()) {
            return true;
        }
        switch (message.what) {
            case 4:
                updateProgress();
                break;
            case 6:
                exoPlayer.setPlayWhenReady(message.getData().getBoolean("play_when_ready_value"));
                break;
            case 8:
                readyAction.run();
                break;
            case 10:
                exoPlayer.stop();
                break;
            default:
        }
        return true;
    }

    /** Reports the position; the test ends with the media or after its test length. */
    private void updateProgress() {
        // Reached through command 4 on handlerThread, so the player is read on its own thread.
        long position = exoPlayer.getCurrentPosition();
        if (videoStartMs > 0) {
            videoTimeMs = position;
        }
        MeasurementListener listener = measurementListener;
        if (listener != null) {
            listener.onPositionUpdate(position);
        }
        // With testLength 30000, a position of 30012 ends the test; a testLength of 0 leaves only
        // the end of the media. finish acts once, so later updates past the end change nothing.
        if (exoPlayer.getPlaybackState() == Player.STATE_ENDED || (testLength > 0 && position >= testLength)) {
            recordEvent("VIDEO_END", null);
            finish();
        }
    }

    public void stopPlayback() {
        finish();
    }
}
