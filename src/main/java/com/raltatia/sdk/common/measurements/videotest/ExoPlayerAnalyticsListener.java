package com.raltatia.sdk.common.measurements.videotest;

import android.annotation.SuppressLint;
import android.view.Surface;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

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
     * Fixed so that serialized instances stay readable after the class changes; changing the value
     * makes Java deserialization reject previously written instances.
     */
    private static final long serialVersionUID = 387481748713984153L;
    private static final String TAG = "ExoPlayerAnalyticsListener";
    /**
     * Assigned only in the constructor. Every recording or forwarding callback in this class goes
     * through this controller.
     */
    private PlaybackController mVideoTest;

    /**
     * The controller is stored without a null check. A null controller fails with a
     * NullPointerException on the first callback that records or forwards.
     */
    public ExoPlayerAnalyticsListener(PlaybackController paramPlaybackController)
    {
        this.mVideoTest = paramPlaybackController;
    }

    @Override
    public void onAudioAttributesChanged(AnalyticsListener.EventTime paramEventTime, AudioAttributes paramAudioAttributes)
    {
        StringBuilder localStringBuilder = new StringBuilder("onAudioAttributesChanged() called with: eventTime = [");
        localStringBuilder.append(paramEventTime.realtimeMs);
        localStringBuilder.append("], audioAttributes = [");
        localStringBuilder.append(paramAudioAttributes);
        localStringBuilder.append("]");
    }

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime paramEventTime, String paramString, long paramLong)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("onAudioDecoderInitialized() called with: eventTime = [");
        localStringBuilder.append(paramEventTime);
        localStringBuilder.append("], decoderName = [");
        localStringBuilder.append(paramString);
        localStringBuilder.append("], initializationDurationMs = [");
        localStringBuilder.append(paramLong);
        localStringBuilder.append("]");
    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime paramEventTime, Format paramFormat)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("onAudioInputFormatChanged() called with: eventTime = [");
        localStringBuilder.append(paramEventTime);
        localStringBuilder.append("], format = [");
        localStringBuilder.append(paramFormat);
        localStringBuilder.append("]");
    }

    /**
     * Records BANDWIDTH_ESTIMATE. The arguments are labelled in the listener's order: load time as
     * an int, then bytes loaded, then the bitrate estimate.
     */
    @Override
    @SuppressLint({"DefaultLocale"})
    public void onBandwidthEstimate(AnalyticsListener.EventTime paramEventTime, int paramInt, long paramLong1, long paramLong2)
    {
        long l = paramEventTime.realtimeMs;
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        // The keys are attached positionally, so swapping two arguments here would silently
        // mislabel the values rather than fail.
        localArrayList.add(new EventRecord.EventParam(Integer.valueOf(paramInt), "TOTAL_LOAD_TIME_MS"));
        localArrayList.add(new EventRecord.EventParam(Long.valueOf(paramLong1), "TOTAL_BYTES_LOADED"));
        localArrayList.add(new EventRecord.EventParam(Long.valueOf(paramLong2), "BITRATE_ESTIMATE"));
        // The event-time params go after the event's own params, the same as in every other
        // recording callback.
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("BANDWIDTH_ESTIMATE", localArrayList);
    }

    public void onDecoderDisabled(AnalyticsListener.EventTime paramEventTime, int paramInt, DecoderCounters paramDecoderCounters)
    {
        StringBuilder localStringBuilder = new StringBuilder("onDecoderDisabled() called with: eventTime = [");
        localStringBuilder.append(paramEventTime.realtimeMs);
        localStringBuilder.append("], trackType = [");
        localStringBuilder.append(paramInt);
        localStringBuilder.append("], decoderCounters = [");
        localStringBuilder.append(paramDecoderCounters);
        localStringBuilder.append("]");
    }

    public void onDecoderEnabled(AnalyticsListener.EventTime paramEventTime, int paramInt, DecoderCounters paramDecoderCounters)
    {
        StringBuilder localStringBuilder = new StringBuilder("onDecoderEnabled() called with: eventTime = [");
        localStringBuilder.append(paramEventTime.realtimeMs);
        localStringBuilder.append("], trackType = [");
        localStringBuilder.append(paramInt);
        localStringBuilder.append("], decoderCounters = [");
        localStringBuilder.append(paramDecoderCounters);
        localStringBuilder.append("]");
    }

    /**
     * Records DECODER_INITIALIZED with the decoder name and its initialization time, but only for
     * video decoders.
     */
    public void onDecoderInitialized(AnalyticsListener.EventTime paramEventTime, int paramInt, String paramString, long paramLong)
    {
        long l = paramEventTime.realtimeMs;
        // Track type 2 is ExoPlayer's video track type, so audio, text and other decoders are
        // dropped before anything is recorded.
        if (paramInt != 2) {
            return;
        }
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.add(new EventRecord.EventParam(paramString, "DECODER_NAME"));
        localArrayList.add(new EventRecord.EventParam(Long.valueOf(paramLong), "INITIALIZATION_DURATION_MS"));
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("DECODER_INITIALIZED", localArrayList);
    }

    /**
     * Uses the same video-only filter as onDecoderInitialized. The format params go before the
     * event-time params.
     */
    public void onDecoderInputFormatChanged(AnalyticsListener.EventTime paramEventTime, int paramInt, Format paramFormat)
    {
        long l = paramEventTime.realtimeMs;
        Objects.toString(paramFormat);
        if (paramInt != 2) {
            return;
        }
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.addAll(PlaybackController.formatParams(paramFormat));
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("DECODER_INPUT_FORMAT_CHANGED", localArrayList);
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime paramEventTime) {
        // Only the event time is read, so nothing is recorded for this callback. The same holds
        // for the other bodies that only read paramEventTime.realtimeMs. Reading the field still throws if
        // the event time is null.
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public void onDrmSessionManagerError(AnalyticsListener.EventTime paramEventTime, Exception paramException)
    {
        StringBuilder localStringBuilder = new StringBuilder("onDrmSessionManagerError() called with: eventTime = [");
        localStringBuilder.append(paramEventTime.realtimeMs);
        localStringBuilder.append("], error = [");
        localStringBuilder.append(paramException);
        localStringBuilder.append("]");
    }

    /**
     * Records only the dropped-frame count. The elapsed-time argument is not passed on.
     */
    @Override
    public void onDroppedVideoFrames(AnalyticsListener.EventTime paramEventTime, int paramInt, long paramLong)
    {
        long l = paramEventTime.realtimeMs;
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.add(new EventRecord.EventParam(Integer.valueOf(paramInt), "DROPPED_FRAMES"));
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("DROPPED_VIDEO_FRAMES", localArrayList);
    }

    /**
     * Playing-state changes go to the controller's onIsPlaying with the event time, and no event
     * is recorded here. The controller decides what to keep.
     */
    @Override
    public void onIsPlayingChanged(AnalyticsListener.EventTime paramEventTime, boolean paramBoolean) {
        long l = paramEventTime.realtimeMs;
        this.mVideoTest.onIsPlaying(paramEventTime, paramBoolean);
    }

    @Override
    public void onLoadingChanged(AnalyticsListener.EventTime paramEventTime, boolean paramBoolean)
    {
        long l = paramEventTime.realtimeMs;
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.add(new EventRecord.EventParam(Boolean.valueOf(paramBoolean), "IS_LOADING"));
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("LOADING_CHANGED", localArrayList);
    }

    /**
     * Records speed and pitch as floats. The parameters object is dereferenced, so it must not be
     * null.
     */
    @Override
    public void onPlaybackParametersChanged(AnalyticsListener.EventTime paramEventTime, PlaybackParameters paramPlaybackParameters)
    {
        long l = paramEventTime.realtimeMs;
        Objects.toString(paramPlaybackParameters);
        float f1 = paramPlaybackParameters.speed;
        float f2 = paramPlaybackParameters.pitch;
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.add(new EventRecord.EventParam(Float.valueOf(f1), "PLAYBACK_SPEED"));
        localArrayList.add(new EventRecord.EventParam(Float.valueOf(f2), "PLAYBACK_PITCH"));
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("PLAYBACK_PARAMETERS_CHANGED", localArrayList);
    }

    /**
     * Records the raw playback state int under STATE. onPlayerStateChanged uses the same key under
     * a different event name.
     */
    @Override
    public void onPlaybackStateChanged(AnalyticsListener.EventTime paramEventTime, int paramInt)
    {
        Objects.toString(paramEventTime);
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.add(new EventRecord.EventParam(Integer.valueOf(paramInt), "STATE"));
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("PLAYBACK_STATE_CHANGED", localArrayList);
    }

    // Legacy error callback; always reported with error code 1.
    public void onPlayerError(AnalyticsListener.EventTime paramEventTime, ExoPlaybackException paramError)
    {
        StringBuilder localStringBuilder = new StringBuilder("onPlayerError() called with: eventTime = [");
        localStringBuilder.append(paramEventTime.realtimeMs);
        localStringBuilder.append("], error = [");
        localStringBuilder.append(paramError);
        localStringBuilder.append("]");
        PlaybackController localPlaybackController = this.mVideoTest;
        // getClass() dereferences the error, so a null error throws here and the controller is
        // never notified.
        paramError.getClass();
        localPlaybackController.onError(paramEventTime, 1);
    }

    /**
     * Only the state int is recorded. The playWhenReady flag is dropped, so this event and
     * PLAYBACK_STATE_CHANGED carry the same params.
     */
    @Override
    public void onPlayerStateChanged(AnalyticsListener.EventTime paramEventTime, boolean paramBoolean, int paramInt)
    {
        long l = paramEventTime.realtimeMs;
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.add(new EventRecord.EventParam(Integer.valueOf(paramInt), "STATE"));
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("PLAYER_STATE_CHANGED", localArrayList);
    }

    /**
     * Records the discontinuity reason int. The overload that also takes old and new positions
     * keeps the listener's default and records nothing here.
     */
    @Override
    public void onPositionDiscontinuity(AnalyticsListener.EventTime paramEventTime, int paramInt)
    {
        long l = paramEventTime.realtimeMs;
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.add(new EventRecord.EventParam(Integer.valueOf(paramInt), "REASON"));
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("POSITION_DISCONTINUITY", localArrayList);
    }

    /**
     * Only the event-time params are recorded; the surface is not. The list from eventParams is
     * passed straight through, without a ListFactory list.
     */
    public void onRenderedFirstFrame(AnalyticsListener.EventTime paramEventTime, Surface paramSurface)
    {
        long l = paramEventTime.realtimeMs;
        Objects.toString(paramSurface);
        PlaybackController localPlaybackController = this.mVideoTest;
        // getClass() dereferences the controller, so a null controller throws here before
        // recordEvent.
        localPlaybackController.getClass();
        localPlaybackController.recordEvent("RENDERED_FIRST_FRAME", PlaybackController.eventParams(paramEventTime));
    }

    public void onTracksChanged(AnalyticsListener.EventTime paramEventTime, TrackGroupArray paramTrackGroupArray, TrackSelectionArray paramTrackSelectionArray)
    {
        StringBuilder localStringBuilder = new StringBuilder("onTracksChanged() called with: eventTime = [");
        localStringBuilder.append(paramEventTime.realtimeMs);
        localStringBuilder.append("], trackGroups = [");
        localStringBuilder.append(paramTrackGroupArray);
        localStringBuilder.append("], trackSelections = [");
        localStringBuilder.append(paramTrackSelectionArray);
        localStringBuilder.append("]");
    }

    /**
     * This overload records VIDEO_DECODER_INITIALIZED with the same keys as DECODER_INITIALIZED.
     * When both callbacks fire for one decoder, two events with matching params are recorded.
     */
    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime paramEventTime, String paramString, long paramLong)
    {
        Objects.toString(paramEventTime);
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.add(new EventRecord.EventParam(paramString, "DECODER_NAME"));
        localArrayList.add(new EventRecord.EventParam(Long.valueOf(paramLong), "INITIALIZATION_DURATION_MS"));
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("VIDEO_DECODER_INITIALIZED", localArrayList);
    }

    /**
     * The offset is a total over FRAME_COUNT frames in microseconds, so the per-frame mean is the
     * total divided by the count. For example, 50000 us over 25 frames is 2000 us per frame.
     * Nothing is stored for a count of zero.
     */
    @Override
    public void onVideoFrameProcessingOffset(AnalyticsListener.EventTime paramEventTime, long paramLong, int paramInt)
    {
        Objects.toString(paramEventTime);
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.add(new EventRecord.EventParam(Long.valueOf(paramLong), "TOTAL_PROCESSING_OFFSET_US"));
        localArrayList.add(new EventRecord.EventParam(Integer.valueOf(paramInt), "FRAME_COUNT"));
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("VIDEO_FRAME_PROCESSING_OFFSET", localArrayList);
    }

    /**
     * Records the video input format as the format params followed by the event-time params. No
     * track-type filter is applied, unlike onDecoderInputFormatChanged.
     */
    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime paramEventTime, Format paramFormat)
    {
        Objects.toString(paramEventTime);
        Objects.toString(paramFormat);
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.addAll(PlaybackController.formatParams(paramFormat));
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("VIDEO_INPUT_FORMAT_CHANGED", localArrayList);
    }

    /**
     * Only width and height reach the controller. The rotation int and the pixel ratio float are
     * dropped.
     */
    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime paramEventTime, int paramInt1, int paramInt2, int paramInt3, float paramFloat)
    {
        long l = paramEventTime.realtimeMs;
        this.mVideoTest.onVideoSize(paramInt1, paramInt2);
    }

    /**
     * The final overrides from here on pass the callback arguments unchanged to
     * AnalyticsListener's defaults. Being final, they cannot be overridden to record events in a
     * subclass.
     */
    @Override
    public final void onAudioCodecError(AnalyticsListener.EventTime paramEventTime, Exception paramException)
    {
        AnalyticsListener.super.onAudioCodecError(paramEventTime, paramException);
    }

    @Override
    public final void onAudioDecoderInitialized(AnalyticsListener.EventTime paramEventTime, String paramString, long paramLong1, long paramLong2)
    {
        AnalyticsListener.super.onAudioDecoderInitialized(paramEventTime, paramString, paramLong1, paramLong2);
    }

    @Override
    public final void onAudioDecoderReleased(AnalyticsListener.EventTime paramEventTime, String paramString)
    {
        AnalyticsListener.super.onAudioDecoderReleased(paramEventTime, paramString);
    }

    @Override
    public void onAudioDisabled(AnalyticsListener.EventTime paramEventTime, DecoderCounters paramDecoderCounters)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("onAudioDisabled() called with: eventTime = [");
        localStringBuilder.append(paramEventTime);
        localStringBuilder.append("], counters = [");
        localStringBuilder.append(paramDecoderCounters);
        localStringBuilder.append("]");
    }

    @Override
    public void onAudioEnabled(AnalyticsListener.EventTime paramEventTime, DecoderCounters paramDecoderCounters)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("onAudioEnabled() called with: eventTime = [");
        localStringBuilder.append(paramEventTime);
        localStringBuilder.append("], counters = [");
        localStringBuilder.append(paramDecoderCounters);
        localStringBuilder.append("]");
    }

    @Override
    public final void onAudioInputFormatChanged(AnalyticsListener.EventTime paramEventTime, Format paramFormat, DecoderReuseEvaluation paramDecoderReuseEvaluation)
    {
        AnalyticsListener.super.onAudioInputFormatChanged(paramEventTime, paramFormat, paramDecoderReuseEvaluation);
    }

    @Override
    public void onAudioPositionAdvancing(AnalyticsListener.EventTime paramEventTime, long paramLong)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("onAudioPositionAdvancing() called with: eventTime = [");
        localStringBuilder.append(paramEventTime);
        localStringBuilder.append("], playoutStartSystemTimeMs = [");
        localStringBuilder.append(paramLong);
        localStringBuilder.append("]");
    }

    public void onAudioSessionId(AnalyticsListener.EventTime paramEventTime, int paramInt)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public final void onAudioSessionIdChanged(AnalyticsListener.EventTime paramEventTime, int paramInt)
    {
        AnalyticsListener.super.onAudioSessionIdChanged(paramEventTime, paramInt);
    }

    @Override
    public final void onAudioSinkError(AnalyticsListener.EventTime paramEventTime, Exception paramException)
    {
        AnalyticsListener.super.onAudioSinkError(paramEventTime, paramException);
    }

    @Override
    public void onAudioUnderrun(AnalyticsListener.EventTime paramEventTime, int paramInt, long paramLong1, long paramLong2)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public final void onAvailableCommandsChanged(AnalyticsListener.EventTime paramEventTime, Player.Commands paramCommands)
    {
        AnalyticsListener.super.onAvailableCommandsChanged(paramEventTime, paramCommands);
    }

    @Override
    public final void onCues(AnalyticsListener.EventTime paramEventTime, List paramList)
    {
        AnalyticsListener.super.onCues(paramEventTime, paramList);
    }

    @Override
    public final void onCues(AnalyticsListener.EventTime paramEventTime, CueGroup paramCueGroup)
    {
        AnalyticsListener.super.onCues(paramEventTime, paramCueGroup);
    }

    @Override
    public final void onDeviceInfoChanged(AnalyticsListener.EventTime paramEventTime, DeviceInfo paramDeviceInfo)
    {
        AnalyticsListener.super.onDeviceInfoChanged(paramEventTime, paramDeviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(AnalyticsListener.EventTime paramEventTime, int paramInt, boolean paramBoolean)
    {
        AnalyticsListener.super.onDeviceVolumeChanged(paramEventTime, paramInt, paramBoolean);
    }

    @Override
    public void onDrmKeysLoaded(AnalyticsListener.EventTime paramEventTime)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public void onDrmKeysRemoved(AnalyticsListener.EventTime paramEventTime)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public void onDrmKeysRestored(AnalyticsListener.EventTime paramEventTime)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public final void onDrmSessionAcquired(AnalyticsListener.EventTime paramEventTime, int paramInt)
    {
        AnalyticsListener.super.onDrmSessionAcquired(paramEventTime, paramInt);
    }

    @Override
    public void onDrmSessionReleased(AnalyticsListener.EventTime paramEventTime)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public final void onEvents(Player paramPlayer, AnalyticsListener.Events paramEvents)
    {
        AnalyticsListener.super.onEvents(paramPlayer, paramEvents);
    }

    @Override
    public final void onIsLoadingChanged(AnalyticsListener.EventTime paramEventTime, boolean paramBoolean)
    {
        AnalyticsListener.super.onIsLoadingChanged(paramEventTime, paramBoolean);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(AnalyticsListener.EventTime paramEventTime, long paramLong)
    {
        AnalyticsListener.super.onMaxSeekToPreviousPositionChanged(paramEventTime, paramLong);
    }

    @Override
    public final void onMediaItemTransition(AnalyticsListener.EventTime paramEventTime, MediaItem paramMediaItem, int paramInt)
    {
        AnalyticsListener.super.onMediaItemTransition(paramEventTime, paramMediaItem, paramInt);
    }

    @Override
    public final void onMediaMetadataChanged(AnalyticsListener.EventTime paramEventTime, MediaMetadata paramMediaMetadata)
    {
        AnalyticsListener.super.onMediaMetadataChanged(paramEventTime, paramMediaMetadata);
    }

    public void onMediaPeriodCreated(AnalyticsListener.EventTime paramEventTime)
    {
        long l = paramEventTime.realtimeMs;
    }

    public void onMediaPeriodReleased(AnalyticsListener.EventTime paramEventTime)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public void onMetadata(AnalyticsListener.EventTime paramEventTime, com.google.android.exoplayer2.metadata.Metadata paramMetadata)
    {
        long l = paramEventTime.realtimeMs;
        paramMetadata.toString();
    }

    @Override
    public void onPlayWhenReadyChanged(AnalyticsListener.EventTime paramEventTime, boolean paramBoolean, int paramInt)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("onPlayWhenReadyChanged() called with: eventTime = [");
        localStringBuilder.append(paramEventTime);
        localStringBuilder.append("], playWhenReady = [");
        localStringBuilder.append(paramBoolean);
        localStringBuilder.append("], reason = [");
        localStringBuilder.append(paramInt);
        localStringBuilder.append("]");
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime paramEventTime, int paramInt)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public final void onPlayerErrorChanged(AnalyticsListener.EventTime paramEventTime, PlaybackException paramPlaybackException)
    {
        AnalyticsListener.super.onPlayerErrorChanged(paramEventTime, paramPlaybackException);
    }

    @Override
    public final void onPlayerReleased(AnalyticsListener.EventTime paramEventTime)
    {
        AnalyticsListener.super.onPlayerReleased(paramEventTime);
    }

    @Override
    public final void onPlaylistMetadataChanged(AnalyticsListener.EventTime paramEventTime, MediaMetadata paramMediaMetadata)
    {
        AnalyticsListener.super.onPlaylistMetadataChanged(paramEventTime, paramMediaMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(AnalyticsListener.EventTime paramEventTime, Player.PositionInfo paramOldPosition, Player.PositionInfo paramNewPosition, int paramInt)
    {
        AnalyticsListener.super.onPositionDiscontinuity(paramEventTime, paramOldPosition, paramNewPosition, paramInt);
    }

    public void onReadingStarted(AnalyticsListener.EventTime paramEventTime)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public final void onRenderedFirstFrame(AnalyticsListener.EventTime paramEventTime, Object paramObject, long paramLong)
    {
        AnalyticsListener.super.onRenderedFirstFrame(paramEventTime, paramObject, paramLong);
    }

    @Override
    public void onRepeatModeChanged(AnalyticsListener.EventTime paramEventTime, int paramInt)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public final void onSeekBackIncrementChanged(AnalyticsListener.EventTime paramEventTime, long paramLong)
    {
        AnalyticsListener.super.onSeekBackIncrementChanged(paramEventTime, paramLong);
    }

    @Override
    public final void onSeekForwardIncrementChanged(AnalyticsListener.EventTime paramEventTime, long paramLong)
    {
        AnalyticsListener.super.onSeekForwardIncrementChanged(paramEventTime, paramLong);
    }

    public void onSeekProcessed(AnalyticsListener.EventTime paramEventTime)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public void onSeekStarted(AnalyticsListener.EventTime paramEventTime)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public void onShuffleModeChanged(AnalyticsListener.EventTime paramEventTime, boolean paramBoolean)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime paramEventTime, boolean paramBoolean)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("onSkipSilenceEnabledChanged() called with: eventTime = [");
        localStringBuilder.append(paramEventTime);
        localStringBuilder.append("], skipSilenceEnabled = [");
        localStringBuilder.append(paramBoolean);
        localStringBuilder.append("]");
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public void onSurfaceSizeChanged(AnalyticsListener.EventTime paramEventTime, int paramInt1, int paramInt2)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public void onTimelineChanged(AnalyticsListener.EventTime paramEventTime, int paramInt)
    {
        long l = paramEventTime.realtimeMs;
    }

    @Override
    public final void onTrackSelectionParametersChanged(AnalyticsListener.EventTime paramEventTime, TrackSelectionParameters paramTrackSelectionParameters)
    {
        AnalyticsListener.super.onTrackSelectionParametersChanged(paramEventTime, paramTrackSelectionParameters);
    }

    @Override
    public final void onTracksChanged(AnalyticsListener.EventTime paramEventTime, Tracks paramTracks)
    {
        AnalyticsListener.super.onTracksChanged(paramEventTime, paramTracks);
    }

    @Override
    public final void onUpstreamDiscarded(AnalyticsListener.EventTime paramEventTime, MediaLoadData paramMediaLoadData)
    {
        AnalyticsListener.super.onUpstreamDiscarded(paramEventTime, paramMediaLoadData);
    }

    @Override
    public final void onVideoCodecError(AnalyticsListener.EventTime paramEventTime, Exception paramException)
    {
        AnalyticsListener.super.onVideoCodecError(paramEventTime, paramException);
    }

    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime paramEventTime, String paramString, long paramLong1, long paramLong2)
    {
        AnalyticsListener.super.onVideoDecoderInitialized(paramEventTime, paramString, paramLong1, paramLong2);
    }

    @Override
    public final void onVideoDecoderReleased(AnalyticsListener.EventTime paramEventTime, String paramString)
    {
        AnalyticsListener.super.onVideoDecoderReleased(paramEventTime, paramString);
    }

    @Override
    public void onVideoDisabled(AnalyticsListener.EventTime paramEventTime, DecoderCounters paramDecoderCounters)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("onVideoDisabled() called with: eventTime = [");
        localStringBuilder.append(paramEventTime);
        localStringBuilder.append("], counters = [");
        localStringBuilder.append(paramDecoderCounters);
        localStringBuilder.append("]");
    }

    @Override
    public void onVideoEnabled(AnalyticsListener.EventTime paramEventTime, DecoderCounters paramDecoderCounters)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("onVideoEnabled() called with: eventTime = [");
        localStringBuilder.append(paramEventTime);
        localStringBuilder.append("], counters = [");
        localStringBuilder.append(paramDecoderCounters);
        localStringBuilder.append("]");
    }

    @Override
    public final void onVideoInputFormatChanged(AnalyticsListener.EventTime paramEventTime, Format paramFormat, DecoderReuseEvaluation paramDecoderReuseEvaluation)
    {
        AnalyticsListener.super.onVideoInputFormatChanged(paramEventTime, paramFormat, paramDecoderReuseEvaluation);
    }

    @Override
    public final void onVideoSizeChanged(AnalyticsListener.EventTime paramEventTime, VideoSize paramVideoSize)
    {
        AnalyticsListener.super.onVideoSizeChanged(paramEventTime, paramVideoSize);
    }

    @Override
    public void onVolumeChanged(AnalyticsListener.EventTime paramEventTime, float paramFloat)
    {
        long l = paramEventTime.realtimeMs;
    }

    /**
     * Records DOWNSTREAM_FORMAT_CHANGED from the load data, then hands it to the controller. Its fields are read directly,
     * so the load data must not be null.
     */
    @Override
    public void onDownstreamFormatChanged(AnalyticsListener.EventTime paramEventTime, MediaLoadData paramMediaLoadData)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("onDownstreamFormatChanged() called with: eventTime = [");
        localStringBuilder.append(paramEventTime);
        localStringBuilder.append("], mediaLoadData = [");
        localStringBuilder.append(paramMediaLoadData);
        localStringBuilder.append("]");
        Objects.toString(paramEventTime);
        Objects.toString(paramMediaLoadData);
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        // The format params come first, then the track type, media start time and media end time,
        // then the event-time params.
        localArrayList.addAll(PlaybackController.formatParams(paramMediaLoadData.trackFormat));
        localArrayList.add(new EventRecord.EventParam(Integer.valueOf(paramMediaLoadData.trackType), "TRACK_TYPE"));
        localArrayList.add(new EventRecord.EventParam(Long.valueOf(paramMediaLoadData.mediaStartTimeMs), "MEDIA_START_TIME_MS"));
        localArrayList.add(new EventRecord.EventParam(Long.valueOf(paramMediaLoadData.mediaEndTimeMs), "MEDIA_END_TIME_MS"));
        localArrayList.addAll(PlaybackController.eventParams(paramEventTime));
        localPlaybackController.recordEvent("DOWNSTREAM_FORMAT_CHANGED", localArrayList);
        this.mVideoTest.onDownstreamFormat(paramEventTime, paramMediaLoadData);
    }

    /**
     * Passes the exception's own errorCode to the controller, unlike the ExoPlaybackException overload above.
     */
    @Override
    public void onPlayerError(AnalyticsListener.EventTime paramEventTime, PlaybackException paramPlaybackException)
    {
        StringBuilder localStringBuilder = new StringBuilder("onPlayerError() called with: eventTime = [");
        localStringBuilder.append(paramEventTime.realtimeMs);
        localStringBuilder.append("], error = [");
        localStringBuilder.append(paramPlaybackException);
        localStringBuilder.append("]");
        this.mVideoTest.onError(paramEventTime, paramPlaybackException.errorCode);
    }

    /**
     * The load callbacks record LOAD_CANCELED, LOAD_COMPLETED, LOAD_STARTED and LOAD_ERROR.
     * loadParams is given the event time itself. For that reason the load callbacks never append
     * eventParams on top, and doing so would duplicate the time fields.
     */
    @Override
    public void onLoadCanceled(AnalyticsListener.EventTime paramEventTime, LoadEventInfo paramLoadEventInfo, MediaLoadData paramMediaLoadData)
    {
        Objects.toString(paramEventTime);
        Objects.toString(paramLoadEventInfo);
        Objects.toString(paramMediaLoadData);
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.addAll(PlaybackController.loadParams(paramEventTime, paramLoadEventInfo, paramMediaLoadData));
        localPlaybackController.recordEvent("LOAD_CANCELED", localArrayList);
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime paramEventTime, LoadEventInfo paramLoadEventInfo, MediaLoadData paramMediaLoadData)
    {
        Objects.toString(paramEventTime);
        Objects.toString(paramLoadEventInfo);
        Objects.toString(paramMediaLoadData);
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.addAll(PlaybackController.loadParams(paramEventTime, paramLoadEventInfo, paramMediaLoadData));
        localPlaybackController.recordEvent("LOAD_COMPLETED", localArrayList);
    }

    @Override
    public void onLoadStarted(AnalyticsListener.EventTime paramEventTime, LoadEventInfo paramLoadEventInfo, MediaLoadData paramMediaLoadData)
    {
        Objects.toString(paramEventTime);
        Objects.toString(paramLoadEventInfo);
        Objects.toString(paramMediaLoadData);
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.addAll(PlaybackController.loadParams(paramEventTime, paramLoadEventInfo, paramMediaLoadData));
        localPlaybackController.recordEvent("LOAD_STARTED", localArrayList);
    }

    @Override
    public void onLoadError(AnalyticsListener.EventTime paramEventTime, LoadEventInfo paramLoadEventInfo, MediaLoadData paramMediaLoadData, IOException paramIOException, boolean paramBoolean)
    {
        Objects.toString(paramEventTime);
        Objects.toString(paramLoadEventInfo);
        Objects.toString(paramMediaLoadData);
        Objects.toString(paramIOException);
        PlaybackController localPlaybackController = this.mVideoTest;
        ArrayList localArrayList = ListFactory.createList(localPlaybackController);
        localArrayList.addAll(PlaybackController.loadParams(paramEventTime, paramLoadEventInfo, paramMediaLoadData));
        // EXCEPTION carries the IOException object itself, not its message. CANCELED carries the
        // boolean from the listener. Both follow the load params.
        localArrayList.add(new EventRecord.EventParam(paramIOException, "EXCEPTION"));
        localArrayList.add(new EventRecord.EventParam(Boolean.valueOf(paramBoolean), "CANCELED"));
        localPlaybackController.recordEvent("LOAD_ERROR", localArrayList);
    }
}
