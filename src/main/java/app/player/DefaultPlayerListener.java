/*
 * Passes ExoPlayer's first-rendered-frame event to a playback controller. Every other
 * Player.Listener callback is overridden here with an empty body, which replaces the interface's
 * own default body. To react to another event, fill in its body here rather than removing the
 * override. The controller comes from the constructor and is read again on each call.
 */
package app.player;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import java.io.Serializable;
import java.util.List;

/**
 * Of all the callbacks, only onRenderedFirstFrame has an effect. Serializing an instance also serializes the player
 * field.
 */
public final class DefaultPlayerListener implements Serializable, Player.Listener {
    /**
     * Public and not final, so it can be replaced after construction. A callback uses whatever it
     * holds at that moment, and null makes onRenderedFirstFrame throw NullPointerException.
     */
    public PlaybackController player;

    /**
     * The constructor accepts only an ExoPlayerVideoPlayer, stored as a PlaybackController, which
     * the language allows only if ExoPlayerVideoPlayer is a PlaybackController.
     */
    public DefaultPlayerListener(ExoPlayerVideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override // Player.Listener
    public final void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata) {
    }

    @Override // Player.Listener
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override // Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    /**
     * Empty, so playback errors raised by ExoPlayer never reach the controller through this
     * listener.
     */
    @Override // Player.Listener
    public final void onPlayerError(PlaybackException playbackException) {
    }

    @Override // Player.Listener
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
    }

    @Override // Player.Listener
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override // Player.Listener
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    /**
     * Left empty just like onPlaybackStateChanged, so neither the older nor the newer state
     * callback passes buffering or end-of-media changes on.
     */
    @Override // Player.Listener
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override // Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override // Player.Listener
    public final void onIsPlayingChanged(boolean playing) {
    }

    @Override // Player.Listener
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override // Player.Listener
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override // Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    /**
     * Track changes are dropped here; the track selection setup lives with the player builder, not
     * in this listener.
     */
    @Override // Player.Listener
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override // Player.Listener
    public final void onPlaybackStateChanged(int state) {
    }

    @Override // Player.Listener
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override // Player.Listener
    public final void onSeekBackIncrementChanged(long increment) {
    }

    @Override // Player.Listener
    public final void onTrackSelectionParametersChanged(com.google.android.exoplayer2.trackselection.TrackSelectionParameters parameters) {
    }

    @Override // Player.Listener
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override // Player.Listener
    public final void onAudioAttributesChanged(com.google.android.exoplayer2.audio.AudioAttributes audioAttributes) {
    }

    @Override // Player.Listener
    public final void onVolumeChanged(float volume) {
    }

    /**
     * Video size changes are ignored, so the controller learns nothing about resolution from this
     * listener.
     */
    @Override // Player.Listener
    public final void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
    }

    @Override // Player.Listener
    public final void onSeekForwardIncrementChanged(long increment) {
    }

    @Override // Player.Listener
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override // Player.Listener
    public final void onMaxSeekToPreviousPositionChanged(long position) {
    }

    @Override // Player.Listener
    public final void onCues(com.google.android.exoplayer2.text.CueGroup cueGroup) {
    }

    /**
     * Raw List overload of the cue callback; like the CueGroup variant, it drops subtitle cues.
     */
    @Override // Player.Listener
    public final void onCues(List list) {
    }

    @Override // Player.Listener
    public final void onRenderedFirstFrame() {
        // This is the only place this listener calls the controller, and it does so once for each
        // first-frame event ExoPlayer reports.
        player.onFirstFrameRendered();
    }

    @Override // Player.Listener
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override // Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override // Player.Listener
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override // Player.Listener
    public final void onSurfaceSizeChanged(int width, int height) {
    }
}
