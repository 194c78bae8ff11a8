/*
 * Converts ExoPlayer analytics callbacks into calls on one PlaybackController, which is the only
 * state the listener holds. Most recording callbacks build EventParam lists from the callback
 * arguments. They then add time fields from PlaybackController.eventParams, or load fields from
 * loadParams, and pass the list to recordEvent under a fixed name. Playing state, video size,
 * downstream format and player errors go to dedicated controller hooks instead. The remaining
 * callbacks only read their arguments or defer to AnalyticsListener's defaults. Each callback
 * stands alone, with no call order or shared counters between them, so any callback can be changed
 * without affecting the others.
 */
package com.raltatia.sdk.common.measurements.videotest;

import android.annotation.SuppressLint;
import android.view.Surface;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.android.exoplayer2.audio.AudioAttributes;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

import net.galdatix.EventRecord;

import com.google.android.exoplayer2.text.CueGroup;

import app.player.ListFactory;
import app.player.PlaybackController;

/**
 * Turns ExoPlayer analytics callbacks into named events on one PlaybackController. Recording
 * callbacks follow one pattern: a fresh list from ListFactory, then the event's own params, then
 * the event-time params, then recordEvent with an upper-case event name. Many other callbacks only
 * read the event time, and the final overrides keep AnalyticsListener's defaults.
 */
public class ExoPlayerAnalyticsListener
        implements AnalyticsListener, Serializable
{
    /**
     * Fixed stream identity for Java serialization; changing the value makes instances serialized
     * before the change fail to deserialize against this class.
     */
    private static final long serialVersionUID = 387481748713984153L;
    private static final String TAG = "ExoPlayerAnalyticsListener";
    /**
     * The single controller every callback reports to. The field is not transient, so serializing
     * this listener also writes the controller object along with it.
     */
    private PlaybackController mVideoTest;

    /**
     * Stores the controller as given, without a null check. A null controller only fails later, at
     * the first callback that dereferences it, for example onBandwidthEstimate through
     * recordEvent.
     */
    public ExoPlayerAnalyticsListener(PlaybackController controller)
    {
        this.mVideoTest = controller;
    }

    @Override
    public void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes)
    {
        // Nothing is passed to the controller here. Reading eventTime.realtimeMs throws on a null
        // event time, while a null audioAttributes is appended as the text "null".
        StringBuilder message = new StringBuilder("onAudioAttributesChanged() called with: eventTime = [");
        message.append(eventTime.realtimeMs);
        message.append("], audioAttributes = [");
        message.append(audioAttributes);
        message.append("]");
    }

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs)
    {
        StringBuilder message = new StringBuilder();
        // Appends the whole event time object through its toString rather than realtimeMs, so a
        // null event time becomes "null" and this body never throws; no event is recorded.
        message.append("onAudioDecoderInitialized() called with: eventTime = [");
        message.append(eventTime);
        message.append("], decoderName = [");
        message.append(decoderName);
        message.append("], initializationDurationMs = [");
        message.append(initializationDurationMs);
        message.append("]");
    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format)
    {
        StringBuilder message = new StringBuilder();
        message.append("onAudioInputFormatChanged() called with: eventTime = [");
        message.append(eventTime);
        message.append("], format = [");
        message.append(format);
        message.append("]");
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate)
    {
        // Read first, so a null event time throws before any list is created or any event is
        // recorded.
        long realtimeMs = eventTime.realtimeMs;
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // EventParam takes the value first and the name second; new params must keep that order.
        // Integer, Long and Boolean values are boxed before they are stored.
        params.add(new EventRecord.EventParam(Integer.valueOf(totalLoadTimeMs), "TOTAL_LOAD_TIME_MS"));
        params.add(new EventRecord.EventParam(Long.valueOf(totalBytesLoaded), "TOTAL_BYTES_LOADED"));
        params.add(new EventRecord.EventParam(Long.valueOf(bitrateEstimate), "BITRATE_ESTIMATE"));
        // Time fields follow the callback's own values. For example, a call with totalLoadTimeMs
        // 200, totalBytesLoaded 50000 and bitrateEstimate 2000000 yields TOTAL_LOAD_TIME_MS=200,
        // TOTAL_BYTES_LOADED=50000 and BITRATE_ESTIMATE=2000000, followed by the event-time
        // params.
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("BANDWIDTH_ESTIMATE", params);
    }

    public void onDecoderDisabled(AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters)
    {
        // Decoder enable and disable records nothing with the controller; a null decoderCounters
        // is appended as "null".
        StringBuilder message = new StringBuilder("onDecoderDisabled() called with: eventTime = [");
        message.append(eventTime.realtimeMs);
        message.append("], trackType = [");
        message.append(trackType);
        message.append("], decoderCounters = [");
        message.append(decoderCounters);
        message.append("]");
    }

    public void onDecoderEnabled(AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters)
    {
        StringBuilder message = new StringBuilder("onDecoderEnabled() called with: eventTime = [");
        message.append(eventTime.realtimeMs);
        message.append("], trackType = [");
        message.append(trackType);
        message.append("], decoderCounters = [");
        message.append(decoderCounters);
        message.append("]");
    }

    public void onDecoderInitialized(AnalyticsListener.EventTime eventTime, int trackType, String decoderName, long initializationDurationMs)
    {
        // The event time is dereferenced before the track filter, so a null event time throws even
        // for audio or text decoders.
        long realtimeMs = eventTime.realtimeMs;
        // Only video decoders are recorded. For an audio decoder, trackType is C.TRACK_TYPE_AUDIO,
        // so the method returns before touching the controller.
        if (trackType != C.TRACK_TYPE_VIDEO) {
            return;
        }
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        params.add(new EventRecord.EventParam(decoderName, "DECODER_NAME"));
        params.add(new EventRecord.EventParam(Long.valueOf(initializationDurationMs), "INITIALIZATION_DURATION_MS"));
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("DECODER_INITIALIZED", params);
    }

    public void onDecoderInputFormatChanged(AnalyticsListener.EventTime eventTime, int trackType, Format format)
    {
        long realtimeMs = eventTime.realtimeMs;
        // Objects.toString returns "null" for a null format instead of throwing, so this line does
        // not reject a null format.
        Objects.toString(format);
        if (trackType != C.TRACK_TYPE_VIDEO) {
            return;
        }
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // Format fields come from PlaybackController.formatParams, the same helper that
        // onVideoInputFormatChanged and onDownstreamFormatChanged use. Shared format keys
        // therefore stay consistent across those events.
        params.addAll(PlaybackController.formatParams(format));
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("DECODER_INPUT_FORMAT_CHANGED", params);
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {
        // Only the event time is read, so nothing is recorded for this callback. The same holds
        // for the other bodies that only read eventTime.realtimeMs. Reading the field still throws if
        // the event time is null.
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error)
    {
        // No event is recorded for DRM session manager errors; a null error is appended as "null"
        // instead of throwing.
        StringBuilder message = new StringBuilder("onDrmSessionManagerError() called with: eventTime = [");
        message.append(eventTime.realtimeMs);
        message.append("], error = [");
        message.append(error);
        message.append("]");
    }

    @Override
    public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs)
    {
        long realtimeMs = eventTime.realtimeMs;
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // Only the frame count is recorded; elapsedMs is dropped. Five frames dropped over 1000 ms
        // is stored as DROPPED_FRAMES=5, with no duration beside it.
        params.add(new EventRecord.EventParam(Integer.valueOf(droppedFrames), "DROPPED_FRAMES"));
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("DROPPED_VIDEO_FRAMES", params);
    }

    @Override
    public void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {
        long realtimeMs = eventTime.realtimeMs;
        // Hands the flag and the full event time to the controller's own hook instead of recording
        // a generic event here.
        this.mVideoTest.onIsPlaying(eventTime, isPlaying);
    }

    @Override
    public void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading)
    {
        long realtimeMs = eventTime.realtimeMs;
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // The boolean is boxed so it can sit in the same raw list as the time params.
        params.add(new EventRecord.EventParam(Boolean.valueOf(isLoading), "IS_LOADING"));
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("LOADING_CHANGED", params);
    }

    @Override
    public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters)
    {
        long realtimeMs = eventTime.realtimeMs;
        Objects.toString(playbackParameters);
        // speed and pitch are read as fields, so a null playbackParameters throws here, even
        // though the Objects.toString call above would not.
        float speed = playbackParameters.speed;
        float pitch = playbackParameters.pitch;
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // A call at speed 1.5 with pitch 1.0 records PLAYBACK_SPEED=1.5 and PLAYBACK_PITCH=1.0,
        // then the time fields.
        params.add(new EventRecord.EventParam(Float.valueOf(speed), "PLAYBACK_SPEED"));
        params.add(new EventRecord.EventParam(Float.valueOf(pitch), "PLAYBACK_PITCH"));
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("PLAYBACK_PARAMETERS_CHANGED", params);
    }

    @Override
    public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state)
    {
        // Objects.toString tolerates null, and this body reads no eventTime field itself. Unlike
        // the realtimeMs bodies, the first dereference of eventTime happens inside eventParams.
        Objects.toString(eventTime);
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // Uses the same STATE key as PLAYER_STATE_CHANGED below but a different event name. A
        // player in Player.STATE_BUFFERING, which is 2, is recorded as STATE=2.
        params.add(new EventRecord.EventParam(Integer.valueOf(state), "STATE"));
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("PLAYBACK_STATE_CHANGED", params);
    }

    // Legacy error callback; always reported with error code 1.
    public void onPlayerError(AnalyticsListener.EventTime eventTime, ExoPlaybackException error)
    {
        StringBuilder message = new StringBuilder("onPlayerError() called with: eventTime = [");
        message.append(eventTime.realtimeMs);
        message.append("], error = [");
        message.append(error);
        message.append("]");
        PlaybackController controller = this.mVideoTest;
        // getClass throws NullPointerException on a null error, so a null error stops here before
        // the controller's onError is reached.
        error.getClass();
        controller.onError(eventTime, 1);
    }

    @Override
    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState)
    {
        long realtimeMs = eventTime.realtimeMs;
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // Only playbackState is stored; playWhenReady is not recorded. The STATE key matches the
        // one used by onPlaybackStateChanged.
        params.add(new EventRecord.EventParam(Integer.valueOf(playbackState), "STATE"));
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("PLAYER_STATE_CHANGED", params);
    }

    /**
     * Records the discontinuity reason int. The overload that also takes old and new positions
     * keeps the listener's default and records nothing here.
     */
    @Override
    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int reason)
    {
        long realtimeMs = eventTime.realtimeMs;
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // The reason is stored as the raw int from the player, with no mapping to a name.
        params.add(new EventRecord.EventParam(Integer.valueOf(reason), "REASON"));
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("POSITION_DISCONTINUITY", params);
    }

    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Surface surface)
    {
        long realtimeMs = eventTime.realtimeMs;
        // The surface is read only through Objects.toString and is not recorded.
        Objects.toString(surface);
        PlaybackController controller = this.mVideoTest;
        // Throws on a null controller before eventParams is built.
        controller.getClass();
        // The eventParams result goes straight to recordEvent without a ListFactory list, so this
        // event carries only time fields.
        controller.recordEvent("RENDERED_FIRST_FRAME", PlaybackController.eventParams(eventTime));
    }

    public void onTracksChanged(AnalyticsListener.EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
    {
        // Track changes in this form record nothing; null groups or selections are appended as
        // "null".
        StringBuilder message = new StringBuilder("onTracksChanged() called with: eventTime = [");
        message.append(eventTime.realtimeMs);
        message.append("], trackGroups = [");
        message.append(trackGroups);
        message.append("], trackSelections = [");
        message.append(trackSelections);
        message.append("]");
    }

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs)
    {
        // This does not dereference eventTime; a null event time first reaches eventParams.
        Objects.toString(eventTime);
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // Uses the same two params as onDecoderInitialized but records them under a separate event
        // name, VIDEO_DECODER_INITIALIZED.
        params.add(new EventRecord.EventParam(decoderName, "DECODER_NAME"));
        params.add(new EventRecord.EventParam(Long.valueOf(initializationDurationMs), "INITIALIZATION_DURATION_MS"));
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("VIDEO_DECODER_INITIALIZED", params);
    }

    @Override
    public void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount)
    {
        Objects.toString(eventTime);
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // Records the summed offset and the frame count as separate values, not an average. A
        // total of 330000 microseconds over 10 frames is stored as those two numbers, and dividing
        // them gives 33000 microseconds per frame.
        params.add(new EventRecord.EventParam(Long.valueOf(totalProcessingOffsetUs), "TOTAL_PROCESSING_OFFSET_US"));
        params.add(new EventRecord.EventParam(Integer.valueOf(frameCount), "FRAME_COUNT"));
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("VIDEO_FRAME_PROCESSING_OFFSET", params);
    }

    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format)
    {
        Objects.toString(eventTime);
        Objects.toString(format);
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // Unlike onDecoderInputFormatChanged, there is no track-type check, because this callback
        // carries no track type.
        params.addAll(PlaybackController.formatParams(format));
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("VIDEO_INPUT_FORMAT_CHANGED", params);
    }

    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio)
    {
        long realtimeMs = eventTime.realtimeMs;
        // Only width and height reach the controller; unappliedRotationDegrees and
        // pixelWidthHeightRatio are not passed on.
        this.mVideoTest.onVideoSize(width, height);
    }

    /**
     * The final overrides from here on pass the callback arguments unchanged to
     * AnalyticsListener's defaults. Being final, they cannot be overridden to record events in a
     * subclass.
     */
    @Override
    public final void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception error)
    {
        // Defers to the interface default, so this overload neither records nor forwards anything
        // from this class.
        AnalyticsListener.super.onAudioCodecError(eventTime, error);
    }

    @Override
    public final void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs)
    {
        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public final void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName)
    {
        AnalyticsListener.super.onAudioDecoderReleased(eventTime, decoderName);
    }

    @Override
    public void onAudioDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters)
    {
        // Prints the whole event time through toString, so a null event time does not throw here;
        // no event is recorded.
        StringBuilder message = new StringBuilder();
        message.append("onAudioDisabled() called with: eventTime = [");
        message.append(eventTime);
        message.append("], counters = [");
        message.append(decoderCounters);
        message.append("]");
    }

    @Override
    public void onAudioEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters)
    {
        StringBuilder message = new StringBuilder();
        message.append("onAudioEnabled() called with: eventTime = [");
        message.append(eventTime);
        message.append("], counters = [");
        message.append(decoderCounters);
        message.append("]");
    }

    @Override
    public final void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation)
    {
        AnalyticsListener.super.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation);
    }

    @Override
    public void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs)
    {
        StringBuilder message = new StringBuilder();
        // No event is recorded; playoutStartSystemTimeMs only ends up in the local message.
        message.append("onAudioPositionAdvancing() called with: eventTime = [");
        message.append(eventTime);
        message.append("], playoutStartSystemTimeMs = [");
        message.append(playoutStartSystemTimeMs);
        message.append("]");
    }

    public void onAudioSessionId(AnalyticsListener.EventTime eventTime, int audioSessionId)
    {
        // Has no @Override and records nothing; the audioSessionId argument is not read.
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public final void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId)
    {
        AnalyticsListener.super.onAudioSessionIdChanged(eventTime, audioSessionId);
    }

    @Override
    public final void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception error)
    {
        AnalyticsListener.super.onAudioSinkError(eventTime, error);
    }

    @Override
    public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs)
    {
        // The buffer size values are ignored; only the event time is dereferenced.
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public final void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, Player.Commands availableCommands)
    {
        AnalyticsListener.super.onAvailableCommandsChanged(eventTime, availableCommands);
    }

    @Override
    public final void onCues(AnalyticsListener.EventTime eventTime, List cues)
    {
        // Takes a raw List and defers to the interface default without touching the controller.
        AnalyticsListener.super.onCues(eventTime, cues);
    }

    @Override
    public final void onCues(AnalyticsListener.EventTime eventTime, CueGroup cueGroup)
    {
        AnalyticsListener.super.onCues(eventTime, cueGroup);
    }

    @Override
    public final void onDeviceInfoChanged(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo)
    {
        AnalyticsListener.super.onDeviceInfoChanged(eventTime, deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(AnalyticsListener.EventTime eventTime, int volume, boolean muted)
    {
        AnalyticsListener.super.onDeviceVolumeChanged(eventTime, volume, muted);
    }

    @Override
    public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime)
    {
        // DRM key loaded, removed and restored callbacks read only the event time and record
        // nothing.
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime)
    {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime)
    {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state)
    {
        AnalyticsListener.super.onDrmSessionAcquired(eventTime, state);
    }

    @Override
    public void onDrmSessionReleased(AnalyticsListener.EventTime eventTime)
    {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public final void onEvents(Player player, AnalyticsListener.Events events)
    {
        // Defers to the default, so the batched Events path records nothing. All recording in this
        // class happens in the individual callbacks.
        AnalyticsListener.super.onEvents(player, events);
    }

    @Override
    public final void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading)
    {
        // The isLoading flag is recorded only through onLoadingChanged; this overload keeps the
        // default.
        AnalyticsListener.super.onIsLoadingChanged(eventTime, isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(AnalyticsListener.EventTime eventTime, long maxSeekToPreviousPositionMs)
    {
        AnalyticsListener.super.onMaxSeekToPreviousPositionChanged(eventTime, maxSeekToPreviousPositionMs);
    }

    @Override
    public final void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason)
    {
        AnalyticsListener.super.onMediaItemTransition(eventTime, mediaItem, reason);
    }

    @Override
    public final void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata)
    {
        AnalyticsListener.super.onMediaMetadataChanged(eventTime, mediaMetadata);
    }

    public void onMediaPeriodCreated(AnalyticsListener.EventTime eventTime)
    {
        long realtimeMs = eventTime.realtimeMs;
    }

    public void onMediaPeriodReleased(AnalyticsListener.EventTime eventTime)
    {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onMetadata(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.metadata.Metadata metadata)
    {
        long realtimeMs = eventTime.realtimeMs;
        // Calling toString directly throws on a null metadata, unlike the Objects.toString calls
        // elsewhere; nothing is recorded.
        metadata.toString();
    }

    @Override
    public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason)
    {
        // Neither playWhenReady nor reason reaches the controller; both only end up in the local
        // message.
        StringBuilder message = new StringBuilder();
        message.append("onPlayWhenReadyChanged() called with: eventTime = [");
        message.append(eventTime);
        message.append("], playWhenReady = [");
        message.append(playWhenReady);
        message.append("], reason = [");
        message.append(reason);
        message.append("]");
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int playbackSuppressionReason)
    {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public final void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException error)
    {
        // Errors reach the controller only through the two onPlayerError overloads; this callback
        // keeps the default.
        AnalyticsListener.super.onPlayerErrorChanged(eventTime, error);
    }

    @Override
    public final void onPlayerReleased(AnalyticsListener.EventTime eventTime)
    {
        AnalyticsListener.super.onPlayerReleased(eventTime);
    }

    @Override
    public final void onPlaylistMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata)
    {
        AnalyticsListener.super.onPlaylistMetadataChanged(eventTime, mediaMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason)
    {
        // The four-argument form keeps the default, so position changes are recorded only by the
        // two-argument onPositionDiscontinuity.
        AnalyticsListener.super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
    }

    public void onReadingStarted(AnalyticsListener.EventTime eventTime)
    {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public final void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs)
    {
        // RENDERED_FIRST_FRAME is recorded only by the Surface overload above; this form, with an
        // output object and render time, keeps the default.
        AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, renderTimeMs);
    }

    @Override
    public void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode)
    {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public final void onSeekBackIncrementChanged(AnalyticsListener.EventTime eventTime, long seekBackIncrementMs)
    {
        AnalyticsListener.super.onSeekBackIncrementChanged(eventTime, seekBackIncrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(AnalyticsListener.EventTime eventTime, long seekForwardIncrementMs)
    {
        AnalyticsListener.super.onSeekForwardIncrementChanged(eventTime, seekForwardIncrementMs);
    }

    public void onSeekProcessed(AnalyticsListener.EventTime eventTime)
    {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onSeekStarted(AnalyticsListener.EventTime eventTime)
    {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled)
    {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled)
    {
        // The skipSilenceEnabled flag is not recorded; only the local message holds it.
        StringBuilder message = new StringBuilder();
        message.append("onSkipSilenceEnabledChanged() called with: eventTime = [");
        message.append(eventTime);
        message.append("], skipSilenceEnabled = [");
        message.append(skipSilenceEnabled);
        message.append("]");
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height)
    {
        // Surface width and height are not used, unlike the video size callback, which forwards
        // both to the controller.
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason)
    {
        long realtimeMs = eventTime.realtimeMs;
    }

    @Override
    public final void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, TrackSelectionParameters parameters)
    {
        AnalyticsListener.super.onTrackSelectionParametersChanged(eventTime, parameters);
    }

    @Override
    public final void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks)
    {
        // The Tracks form keeps the default; the older TrackGroupArray form above only builds a
        // message.
        AnalyticsListener.super.onTracksChanged(eventTime, tracks);
    }

    @Override
    public final void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData)
    {
        AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
    }

    @Override
    public final void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception error)
    {
        AnalyticsListener.super.onVideoCodecError(eventTime, error);
    }

    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs)
    {
        AnalyticsListener.super.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public final void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName)
    {
        AnalyticsListener.super.onVideoDecoderReleased(eventTime, decoderName);
    }

    @Override
    public void onVideoDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters)
    {
        StringBuilder message = new StringBuilder();
        // Video enable and disable records nothing with the controller; the event time is appended
        // through toString, so a null event time does not throw.
        message.append("onVideoDisabled() called with: eventTime = [");
        message.append(eventTime);
        message.append("], counters = [");
        message.append(decoderCounters);
        message.append("]");
    }

    @Override
    public void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters)
    {
        StringBuilder message = new StringBuilder();
        message.append("onVideoEnabled() called with: eventTime = [");
        message.append(eventTime);
        message.append("], counters = [");
        message.append(decoderCounters);
        message.append("]");
    }

    @Override
    public final void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation)
    {
        AnalyticsListener.super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
    }

    @Override
    public final void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize)
    {
        // Video size reaches the controller only through the four-number overload; this VideoSize
        // form keeps the default.
        AnalyticsListener.super.onVideoSizeChanged(eventTime, videoSize);
    }

    @Override
    public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume)
    {
        // The volume value is ignored; only the event time is read.
        long realtimeMs = eventTime.realtimeMs;
    }

    /**
     * Records DOWNSTREAM_FORMAT_CHANGED from the load data, then hands it to the controller. Its fields are read directly,
     * so the load data must not be null.
     */
    @Override
    public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData)
    {
        // Builds a message from the arguments before recording; it is not passed to the
        // controller.
        StringBuilder message = new StringBuilder();
        message.append("onDownstreamFormatChanged() called with: eventTime = [");
        message.append(eventTime);
        message.append("], mediaLoadData = [");
        message.append(mediaLoadData);
        message.append("]");
        // Objects.toString does not throw on null, so the first failure for a null mediaLoadData
        // is the trackFormat read below.
        Objects.toString(eventTime);
        Objects.toString(mediaLoadData);
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // Param order is format fields, then TRACK_TYPE, MEDIA_START_TIME_MS and
        // MEDIA_END_TIME_MS, then time fields. A video chunk spanning 0 to 4000 ms records
        // TRACK_TYPE=2 (C.TRACK_TYPE_VIDEO), MEDIA_START_TIME_MS=0 and MEDIA_END_TIME_MS=4000.
        params.addAll(PlaybackController.formatParams(mediaLoadData.trackFormat));
        params.add(new EventRecord.EventParam(Integer.valueOf(mediaLoadData.trackType), "TRACK_TYPE"));
        params.add(new EventRecord.EventParam(Long.valueOf(mediaLoadData.mediaStartTimeMs), "MEDIA_START_TIME_MS"));
        params.add(new EventRecord.EventParam(Long.valueOf(mediaLoadData.mediaEndTimeMs), "MEDIA_END_TIME_MS"));
        params.addAll(PlaybackController.eventParams(eventTime));
        controller.recordEvent("DOWNSTREAM_FORMAT_CHANGED", params);
        // Runs after recordEvent, so an exception thrown from onDownstreamFormat leaves the event
        // already recorded.
        this.mVideoTest.onDownstreamFormat(eventTime, mediaLoadData);
    }

    /**
     * Passes the exception's own errorCode to the controller, unlike the ExoPlaybackException overload above.
     */
    @Override
    public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error)
    {
        StringBuilder message = new StringBuilder("onPlayerError() called with: eventTime = [");
        message.append(eventTime.realtimeMs);
        message.append("], error = [");
        message.append(error);
        message.append("]");
        // errorCode is read as a field, so a null error throws before onError is called.
        this.mVideoTest.onError(eventTime, error.errorCode);
    }

    /**
     * The load callbacks record LOAD_CANCELED, LOAD_COMPLETED, LOAD_STARTED and LOAD_ERROR.
     * loadParams is given the event time itself. For that reason the load callbacks never append
     * eventParams on top, and doing so would duplicate the time fields.
     */
    @Override
    public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData)
    {
        // These Objects.toString calls never throw; null arguments go on to loadParams unchecked.
        Objects.toString(eventTime);
        Objects.toString(loadEventInfo);
        Objects.toString(mediaLoadData);
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // All load fields come from PlaybackController.loadParams, so the four load events share
        // one set of keys.
        params.addAll(PlaybackController.loadParams(eventTime, loadEventInfo, mediaLoadData));
        controller.recordEvent("LOAD_CANCELED", params);
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData)
    {
        Objects.toString(eventTime);
        Objects.toString(loadEventInfo);
        Objects.toString(mediaLoadData);
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // The list holds the same loadParams keys as LOAD_CANCELED; only the event name differs.
        params.addAll(PlaybackController.loadParams(eventTime, loadEventInfo, mediaLoadData));
        controller.recordEvent("LOAD_COMPLETED", params);
    }

    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData)
    {
        Objects.toString(eventTime);
        Objects.toString(loadEventInfo);
        Objects.toString(mediaLoadData);
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        // The list is built the same way as for LOAD_COMPLETED, under the name LOAD_STARTED.
        params.addAll(PlaybackController.loadParams(eventTime, loadEventInfo, mediaLoadData));
        controller.recordEvent("LOAD_STARTED", params);
    }

    @Override
    public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled)
    {
        Objects.toString(eventTime);
        Objects.toString(loadEventInfo);
        Objects.toString(mediaLoadData);
        Objects.toString(error);
        PlaybackController controller = this.mVideoTest;
        ArrayList params = ListFactory.createList(controller);
        params.addAll(PlaybackController.loadParams(eventTime, loadEventInfo, mediaLoadData));
        // Stores the IOException object itself as the value, not its message, after all the load
        // fields.
        params.add(new EventRecord.EventParam(error, "EXCEPTION"));
        // wasCanceled is boxed and appended last, so LOAD_ERROR carries two more params than the
        // other load events.
        params.add(new EventRecord.EventParam(Boolean.valueOf(wasCanceled), "CANCELED"));
        controller.recordEvent("LOAD_ERROR", params);
    }
}
