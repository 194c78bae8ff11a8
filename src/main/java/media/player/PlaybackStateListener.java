/*
 * Translates ExoPlayer state callbacks into playback measurements stored on a PlaybackController.
 * onPlayerStateChanged drives everything. Entering buffering after video time has advanced opens a
 * rebuffering interval. The first ready state closes initialisation and starts the video, and
 * every ready state closes any open rebuffering interval. The started flag and the controller's
 * initialised, buffering and released fields decide which of these steps run, so repeated
 * callbacks don't double-count.
 */
package media.player;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;


import com.google.android.exoplayer2.audio.AudioAttributes;

import com.google.android.exoplayer2.video.VideoSize;

import com.google.android.exoplayer2.metadata.Metadata;

import com.google.android.exoplayer2.text.CueGroup;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.galdatix.EventRecord;

import app.player.BufferStartTask;
import app.player.ExoPlayerVideoPlayer;
import app.player.MeasurementCallback;
import app.player.PlaybackController;
import app.player.PlayerReadyAction;

/**
 * Turns player state changes into buffering, initialisation and start measurements on the
 * controller. Only onPlayerStateChanged and onPlayerError do work; every other callback is empty.
 */
public final class PlaybackStateListener implements Serializable, Player.Listener {
    /**
     * Set on the first STATE_READY, so the initialisation-and-start block runs once per listener
     * however often the player returns to ready.
     */
    public boolean started = false;
    /**
     * Always an ExoPlayerVideoPlayer, since the constructor accepts only that type, which is why
     * the casts below can't fail.
     */
    public final PlaybackController player;

    public PlaybackStateListener(ExoPlayerVideoPlayer playerController) {
        this.player = playerController;
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onCues(List cues) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering before any video time has played is not counted here; that first wait is
        // measured as initialBufferingTime when ready arrives.
        if (playbackState == Player.STATE_BUFFERING) {
            if (player.videoTimeMs > 0) {
                Boolean buffering = player.buffering;
                // A null flag counts as not buffering. An already-open interval is left alone, so
                // a repeated buffering callback doesn't bump bufferingCount twice.
                if (buffering == null || !buffering.booleanValue()) {
                    player.buffering = true;
                    // Uptime start of the stall, which is subtracted from the current uptime when
                    // ready closes the interval.
                    player.bufferingStartMs = SystemClock.uptimeMillis();
                    player.bufferingCount += 1;
                    MeasurementCallback callback = player.measurementCallback;
                    if (callback != null) {
                        callback.onBufferingStart();
                    }
                    ArrayList<EventRecord.EventParam> params = new ArrayList<>();
                    // The event records the video time at which the stall began.
                    params.add(new EventRecord.EventParam(player.videoTimeMs, "VIDEO_TIME"));
                    player.recordEvent("VIDEO_START_BUFFERING", params);
                    // BufferStartTask is posted to the controller's handler thread rather than run
                    // on the callback thread.
                    new Handler(player.handlerThread.getLooper()).post(new BufferStartTask(player));
                    return;
                }
                return;
            }
            return;
        } else if (playbackState != Player.STATE_READY) {
            return;
        } else {
            if (!this.started) {
                this.started = true;
                PlaybackController controller = this.player;
                Thread.currentThread().getId();
                Looper.myLooper();
                Looper.getMainLooper();
                // The controller's own flag guards the end of initialisation, independently of
                // this listener's started flag.
                if (!controller.initialised) {
                    controller.initialised = true;
                    // The one-element loop cancels the init timeout timer if one exists, so that
                    // timer can't fire after ready.
                    CountDownTimer[] initTimers = {controller.initTimeoutTimer};
                    for (int index = 0; index < 1; index++) {
                        CountDownTimer countDownTimer = initTimers[index];
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                    controller.recordEvent("END_INITIALISATION", null);
                    // Time from initialisation start to first ready, in uptime ms; a start at
                    // 1,000 and ready at 3,500 give 2,500.
                    controller.initialBufferingTime = SystemClock.uptimeMillis() - controller.initialisationStartTime;
                    MeasurementCallback readyCallback = controller.measurementCallback;
                    if (readyCallback != null) {
                        readyCallback.onReady();
                    }
                    controller.recordEvent("PLAYER_READY", null);
                    PlayerReadyAction readyAction = new PlayerReadyAction(controller);
                    ExoPlayerVideoPlayer readyPlayer = (ExoPlayerVideoPlayer) controller;
                    // readyAction is stored on the player before sendCommand(8, null) is issued.
                    readyPlayer.readyAction = readyAction;
                    readyPlayer.sendCommand(8, null);
                }
                ExoPlayerVideoPlayer player = (ExoPlayerVideoPlayer) this.player;
                // A released player skips the start steps, though started stays set, so a later
                // ready won't retry them.
                if (!player.released.get()) {
                    // videoStartMs keeps its first value; only an unset (zero or negative) value
                    // is replaced.
                    if (player.videoStartMs <= 0) {
                        player.videoStartMs = SystemClock.uptimeMillis();
                    }
                    // An IllegalStateException from any step here, including the callback and
                    // trackProgress, ends the session: it is stored with a timestamp, command 10
                    // is sent, the error is reported and the player finishes.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("play_when_ready_value", true);
                        player.sendCommand(6, bundle);
                        MeasurementCallback callback = player.measurementCallback;
                        if (callback != null) {
                            callback.onVideoStarted();
                        }
                        player.recordEvent("VIDEO_STARTED", null);
                        player.trackProgress();
                    } catch (IllegalStateException e) {
                        player.eventStore.addException(e, player.currentTimestamp());
                        player.sendCommand(10, null);
                        player.reportError(e.toString());
                        player.finish();
                    }
                }
            }
            // After the block, player again means the controller field; progress tracking restarts
            // on each ready while no video time has been recorded.
            if (player.videoTimeMs <= 0) {
                player.trackProgress();
            }
            // The remaining steps close an open rebuffering interval and run on every ready state,
            // not just the first.
            Boolean stalled = player.buffering;
            if (stalled == null || !stalled.booleanValue()) {
                return;
            }
            CountDownTimer[] bufferingTimers = {player.bufferingTimer};
            for (int index = 0; index < 1; index++) {
                CountDownTimer countDownTimer = bufferingTimers[index];
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
            // The stall length in uptime ms is added to the running total; a start at 10,000 and
            // ready at 10,750 add 750.
            long stallMs = SystemClock.uptimeMillis() - player.bufferingStartMs;
            player.bufferingTime += stallMs;
            player.bufferingStartMs = 0;
            MeasurementCallback callback = player.measurementCallback;
            if (callback != null) {
                callback.onBufferingEnd();
            }
            player.recordEvent("VIDEO_STOP_BUFFERING", null);
            // The flag is cleared last, after the end callback and event, so the next buffering
            // callback opens a new interval.
            player.buffering = false;
        }
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    /**
     * Any error delivered here ends the session. onPlayerErrorChanged ignores its error.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        player.reportError(error.toString());
        player.finish();
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(com.google.android.exoplayer2.trackselection.TrackSelectionParameters parameters) {
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        StringBuilder sb = new StringBuilder();
        sb.append("onPlaybackParametersChanged() called with: playbackParameters = [");
        sb.append(playbackParameters);
        sb.append("]");
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        Objects.toString(timeline);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }
}
