package media.player;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.f0_2;
import com.google.android.exoplayer2.g0;
import com.google.android.exoplayer2.q_2;
import com.google.android.exoplayer2.r_2;
import com.google.android.exoplayer2.x_2;

import audio.AudioAttributes;

import dispatch.VideoSize;

import metadata.Metadata;

import text.CueGroup;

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
public final class PlaybackStateListener implements Serializable, x_2.b_2 {
    public boolean started = false;
    public final PlaybackController player;

    public PlaybackStateListener(ExoPlayerVideoPlayer playerController) {
        this.player = playerController;
    }

    @Override
    public final void C(x_2.a_2 commands) {
    }

    @Override
    public final void p(CueGroup cueGroup) {
    }

    @Override
    public final void W() {
    }

    @Override
    public final void Z() {
    }

    @Override
    public final void a0(List list) {
    }

    @Override
    public final void d0(int playbackState, boolean playWhenReady) {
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
                    player.logEvent("VIDEO_START_BUFFERING", arrayList);
                    // BufferStartTask runs on the worker thread's looper, not on the calling
                    // thread.
                    new Handler(player.workerThread.getLooper()).post(new BufferStartTask(player));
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
                    controller.logEvent("END_INITIALISATION", null);
                    // For example, a start at 1,000 ms and ready at 1,750 ms give 750 ms.
                    controller.initDurationMs = SystemClock.uptimeMillis() - controller.initStartMs;
                    MeasurementCallback readyCallback = controller.measurementCallback;
                    if (readyCallback != null) {
                        readyCallback.onReady();
                    }
                    controller.logEvent("PLAYER_READY", null);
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
                        player.logEvent("VIDEO_STARTED", null);
                        player.trackProgress();
                    } catch (IllegalStateException e) {
                        player.errorReporter.report(e, player.snapshot());
                        player.sendCommand(10, null);
                        player.recordError(e.toString());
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
            player.totalBufferingMs += uptimeMillis;
            player.bufferingStartMs = 0;
            MeasurementCallback callback = player.measurementCallback;
            if (callback != null) {
                callback.onBufferingEnd();
            }
            player.logEvent("VIDEO_STOP_BUFFERING", null);
            // Clearing the flag last lets the next state-2 event open a new span.
            player.buffering = false;
        }
    }

    @Override
    public final void x(AudioAttributes audioAttributes) {
    }

    @Override
    public final void q0(boolean isPlaying) {
    }

    @Override
    public final void Q(boolean isLoading) {
    }

    /**
     * Any error delivered here ends the session. f0 ignores its error.
     */
    @Override
    public final void z(com.google.android.exoplayer2.j_2 error) {
        player.recordError(error.toString());
        player.finish();
    }

    @Override
    public final void f0(com.google.android.exoplayer2.j_2 error) {
    }

    @Override
    public final void A(g0 trackGroups) {
    }

    @Override
    public final void i(Metadata metadata) {
    }

    @Override
    public final void Y(int playbackState) {
    }

    @Override
    public final void J(int value) {
    }

    @Override
    public final void g0() {
    }

    @Override
    public final void h0(com.google.android.exoplayer2.trackselection.c_2 trackSelectionParameters) {
    }

    @Override
    public final void G(int repeatMode) {
    }

    @Override
    public final void B(boolean isEnabled) {
    }

    @Override
    public final void F(float volume) {
    }

    @Override
    public final void i0(int width, int height) {
    }

    @Override
    public final void M(int reason, x_2.c_2 oldPosition, x_2.c_2 newPosition) {
    }

    @Override
    public final void O(r_2 playbackParameters) {
    }

    @Override
    public final void X() {
    }

    @Override
    public final void w(int value) {
    }

    @Override
    public final void D(int reason, boolean enabled) {
    }

    @Override
    public final void I(int reason, q_2 mediaItem) {
    }

    @Override
    public final void j0(com.google.android.exoplayer2.w playbackParameters) {
        StringBuilder sb = new StringBuilder();
        sb.append("onPlaybackParametersChanged() called with: playbackParameters = [");
        sb.append(playbackParameters);
        sb.append("]");
    }

    @Override
    public final void E(f0_2 timeline, int reason) {
        Objects.toString(timeline);
    }

    @Override
    public final void k(boolean isShuffleModeEnabled) {
    }

    @Override
    public final void o0(r_2 playbackParameters) {
    }

    @Override
    public final void t(VideoSize videoSize) {
    }
}
