/*
 * A Player.Listener that passes only the first-frame event to the callback; every other player
 * event has an empty final override and does nothing.
 */
package media.player;


import com.google.android.exoplayer2.audio.AudioAttributes;

import com.google.android.exoplayer2.video.VideoSize;

import com.google.android.exoplayer2.metadata.Metadata;

import playback.PlayerCallback;

import com.google.android.exoplayer2.text.CueGroup;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Reacts only to onRenderedFirstFrame by running the callback; every other player event is ignored.
 */
public final class FirstFrameListener implements Player.Listener {
    /**
     * Invoked with no arguments, and its Unit result is discarded.
     */
    public final Function0<Unit> callback;

    /**
     * The field is a Function0, so this assignment compiles only because PlayerCallback is a
     * Function0 of Unit.
     */
    public FirstFrameListener(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onRenderedFirstFrame() {
        // Runs on every first-frame event, and repeats are not filtered.
        this.callback.invoke();
    }

    /**
     * Track changes are ignored, so switching tracks does not trigger the callback.
     */
    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    }

    /**
     * Video size changes are ignored; only a rendered frame counts as the signal.
     */
    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    }

    /**
     * Playback errors are not passed on, so a playback that fails never runs the callback.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
    }

    /**
     * Error changes, including an error being cleared, are ignored too.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(com.google.android.exoplayer2.trackselection.TrackSelectionParameters parameters) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * Subtitle cues are ignored in both forms, as a CueGroup here and as a List below.
     */
    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    }

    /**
     * The raw List form of the cue callback, which is also ignored.
     */
    @Override
    public final void onCues(List cues) {
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    /**
     * Seeks and other position jumps do nothing here.
     */
    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
    }

    /**
     * A new media item resets nothing, since this listener holds no state other than the callback.
     */
    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    /**
     * Timeline updates are ignored.
     */
    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    /**
     * State changes such as ready or ended do not run the callback, so the signal comes only from
     * a rendered frame.
     */
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    /**
     * The combined play-when-ready and state callback is ignored as well.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    /**
     * Volume changes have no effect on the callback.
     */
    @Override
    public final void onVolumeChanged(float volume) {
    }
}
