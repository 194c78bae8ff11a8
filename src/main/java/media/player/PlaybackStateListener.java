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
 * controller. Only d0 and z do work; every other callback is empty.
 */
public final class PlaybackStateListener implements Serializable, Player.Listener {
    public boolean started = false;
    public final PlaybackController player;

    public PlaybackStateListener(ExoPlayerVideoPlayer playerController) {
        this.player = playerController;
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onSeekBackIncrementChanged(long increment) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onCues(List list) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // State 2 counts as a buffering stall only once video time is above zero, so loading
        // before the first frame is not counted.
        if (playbackState == 2) {
            if (player.videoTimeMs > 0) {
                Boolean bool = player.buffering;
                // This guard stops repeated state-2 events from opening a second stall, which
                // would reset the start time and double-count it.
                if (bool == null || !bool.booleanValue()) {
                    player.buffering = true;
                    player.bufferingStartMs = SystemClock.uptimeMillis();
                    player.bufferingCount += 1;
                    MeasurementCallback callback = player.measurementCallback;
                    if (callback != null) {
                        callback.onBufferingStart();
                    }
                    ArrayList<EventRecord.EventParam> arrayList = new ArrayList<>();
                    arrayList.add(new EventRecord.EventParam(player.videoTimeMs, "VIDEO_TIME"));
                    player.recordEvent("VIDEO_START_BUFFERING", arrayList);
                    // BufferStartTask runs on the worker thread's looper, not on the calling
                    // thread.
                    new Handler(player.handlerThread.getLooper()).post(new BufferStartTask(player));
                    return;
                }
                return;
            }
            return;
        } else if (playbackState != 3) {
            return;
        } else {
            // The started flag limits the first-ready work to one run per listener instance.
            if (!this.started) {
                this.started = true;
                PlaybackController controller = this.player;
                Thread.currentThread().getId();
                Looper.myLooper();
                Looper.getMainLooper();
                // Initialisation ends only once. Cancelling the timeout timer keeps it from firing
                // after the player is ready.
                if (!controller.initialised) {
                    controller.initialised = true;
                    CountDownTimer[] initTimers = {controller.initTimeoutTimer};
                    for (int index = 0; index < 1; index++) {
                        CountDownTimer countDownTimer = initTimers[index];
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                    controller.recordEvent("END_INITIALISATION", null);
                    // For example, a start at 1,000 ms and ready at 1,750 ms give 750 ms.
                    controller.initialBufferingTime = SystemClock.uptimeMillis() - controller.initialisationStartTime;
                    MeasurementCallback readyCallback = controller.measurementCallback;
                    if (readyCallback != null) {
                        readyCallback.onReady();
                    }
                    controller.recordEvent("PLAYER_READY", null);
                    PlayerReadyAction readyAction = new PlayerReadyAction(controller);
                    // The constructor only accepts an ExoPlayerVideoPlayer and the field is final,
                    // so this cast always holds.
                    ExoPlayerVideoPlayer readyPlayer = (ExoPlayerVideoPlayer) controller;
                    readyPlayer.readyAction = readyAction;
                    readyPlayer.sendCommand(8, null);
                }
                ExoPlayerVideoPlayer player = (ExoPlayerVideoPlayer) this.player;
                if (!player.released.get()) {
                    // Only the first ready event sets the start time; later ones keep it.
                    if (player.videoStartMs <= 0) {
                        player.videoStartMs = SystemClock.uptimeMillis();
                    }
                    // If starting playback throws IllegalStateException, the session ends: it is
                    // reported, command 10 is sent, the error is recorded and the player finishes.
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
            // This runs on every ready event, not only the first.
            if (player.videoTimeMs <= 0) {
                player.trackProgress();
            }
            // A stall span is closed only if one is open.
            Boolean bool2 = player.buffering;
            if (bool2 == null || !bool2.booleanValue()) {
                return;
            }
            CountDownTimer[] countDownTimerArr = {player.bufferingTimer};
            for (int index = 0; index < 1; index++) {
                CountDownTimer countDownTimer = countDownTimerArr[index];
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
            // For example, a stall that began at 5,000 ms and ends at 5,400 ms adds 400 ms to the
            // total.
            long uptimeMillis = SystemClock.uptimeMillis() - player.bufferingStartMs;
            player.bufferingTime += uptimeMillis;
            player.bufferingStartMs = 0;
            MeasurementCallback callback = player.measurementCallback;
            if (callback != null) {
                callback.onBufferingEnd();
            }
            player.recordEvent("VIDEO_STOP_BUFFERING", null);
            // Clearing the flag last lets the next state-2 event open a new span.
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
     * Any error delivered here ends the session. f0 ignores its error.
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
    public final void onTracksChanged(Tracks trackGroups) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackState) {
    }

    @Override
    public final void onRepeatModeChanged(int value) {
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long position) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(com.google.android.exoplayer2.trackselection.TrackSelectionParameters trackSelectionParameters) {
    }

    @Override
    public final void onPlaybackStateChanged(int repeatMode) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean isEnabled) {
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
    public final void onMediaMetadataChanged(MediaMetadata playbackParameters) {
    }

    @Override
    public final void onSeekForwardIncrementChanged(long increment) {
    }

    @Override
    public final void onAudioSessionIdChanged(int value) {
    }

    @Override
    public final void onDeviceVolumeChanged(int reason, boolean enabled) {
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
    public final void onSkipSilenceEnabledChanged(boolean isShuffleModeEnabled) {
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata playbackParameters) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }
}
