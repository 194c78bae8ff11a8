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
 * Reacts only to Z by running the callback; every other player event is ignored.
 */
public final class EndOfMediaListener implements Player.Listener {
    public final Function0<Unit> callback;

    /**
     * The field is a Function0, so this assignment compiles only because PlayerCallback is a
     * Function0 of Unit.
     */
    public EndOfMediaListener(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onRenderedFirstFrame() {
        // Runs on every Z event, and repeats are not filtered.
        this.callback.invoke();
    }

    @Override
    public final void onTracksChanged(Tracks trackGroups) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean isEnabled) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackState) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onSeekBackIncrementChanged(long increment) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onAudioSessionIdChanged(int value) {
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long position) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(com.google.android.exoplayer2.trackselection.TrackSelectionParameters trackSelectionParameters) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onSeekForwardIncrementChanged(long increment) {
    }

    @Override
    public final void onCues(List list) {
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata playbackParameters) {
    }

    @Override
    public final void onDeviceVolumeChanged(int reason, boolean enabled) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onIsPlayingChanged(boolean playWhenReady) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean isShuffleModeEnabled) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onPlaybackStateChanged(int repeatMode) {
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public final void onRepeatModeChanged(int value) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata playbackParameters) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }
}
