/*
 * Collects playback statistics for one video track format over a stretch of playback that begins
 * at a rough position and time, and renders them as a fixed 15-field bracketed record. The caller
 * updates the watched span with updateRoughWatchedDuration, then passes groups of media segments
 * to processMediaSegments. That method keeps only groups inside the span that match the track
 * format, and adds up their bytes, durations, request counts and bitrates. toString then turns the
 * collected bitrates into average, minimum and maximum throughput and formats every field.
 * Counters start at the default error code and are treated as unset while negative.
 */
package com.raltatia.sdk.framework;

import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TUCodeSegment {
    /**
     * Slack in ms added to the end of the rough watched span, so a group whose last segment starts
     * just past it still counts.
     */
    private final int ROUGH_PLAYBACK_OFFSET = 500;
    private final long roughPlaybackStartTimestamp;
    private final long roughPlaybackPosition;
    /**
     * Raw bitrate samples from every accepted group; sorted in place each time throughput is
     * computed.
     */
    private final List<Long> bitrateList;
    private final String codec;
    private final int manifestBitrate;
    private final int framerate;
    private final int width;
    private final int height;
    private long playbackPosition = T_StaticDefaultValues.getDefaultErrorCode();
    private long playbackStartTimestamp = T_StaticDefaultValues.getDefaultErrorCode();
    private long loadStartTimestamp = T_StaticDefaultValues.getDefaultErrorCode();
    private double averageDownloadThroughput = T_StaticDefaultValues.getDefaultErrorCode();
    private double maximumDownloadThroughput = T_StaticDefaultValues.getDefaultErrorCode();
    private double minimumDownloadThroughput = T_StaticDefaultValues.getDefaultErrorCode();

    private int mediaSegmentsRequested = T_StaticDefaultValues.getDefaultErrorCode();
    private int totalPlayableDuration = T_StaticDefaultValues.getDefaultErrorCode();
    private int bytesTransferred = T_StaticDefaultValues.getDefaultErrorCode();
    private int durationPlayed = T_StaticDefaultValues.getDefaultErrorCode();
    /**
     * Holds the default error code until updateRoughWatchedDuration is first called, and that
     * value feeds the window end in processMediaSegments.
     */
    private int roughDurationWatched = T_StaticDefaultValues.getDefaultErrorCode();

    /**
     * Stays true until a matching group supplies the playback position.
     */
    private boolean error = true;

    public TUCodeSegment(long roughPlaybackStartTimestamp, long roughPlaybackPosition, String codec, int manifestBitrate, int framerate, int width, int height) {
        bitrateList = new ArrayList<>();
        this.roughPlaybackStartTimestamp = roughPlaybackStartTimestamp;
        this.roughPlaybackPosition = roughPlaybackPosition;
        this.codec = codec;
        this.manifestBitrate = manifestBitrate;
        this.framerate = framerate;
        this.width = width;
        this.height = height;
    }

    /**
     * Walks the codec list in order and keeps the first entry whose media MIME type is video, so
     * with an audio codec listed first the second entry wins; with no video entry the default
     * error string is returned.
     */
    private String getVideoCodec(String str) {
        String videoCodec = T_StaticDefaultValues.getDefaultErrorCodeString();

        for (String item : Util.splitCodecs(str)) {
            String mime = MimeTypes.getMediaMimeType(item);
            if (mime != null && MimeTypes.isVideo(mime)) {
                videoCodec = item;
                break;
            }
        }

        return videoCodec;
    }

    /**
     * An empty list leaves all three throughput fields at the default error code. Values are
     * divided by 1000: samples 2000000 and 4000000 give average 3000, minimum 2000 and maximum
     * 4000.
     */
    private void processBitrateEstimates() {
        if (this.bitrateList.size() > 0) {
            Collections.sort(this.bitrateList);

            long sumBitrate = 0;

            for (long bitrate : this.bitrateList) {
                sumBitrate += bitrate;
            }

            this.averageDownloadThroughput = (double) sumBitrate / this.bitrateList.size() / 1000.0d;
            // The list is sorted ascending: the first entry is the smallest, the last the largest
            this.minimumDownloadThroughput = (double) this.bitrateList.get(0) / 1000.0d;
            this.maximumDownloadThroughput = (double) this.bitrateList.get(this.bitrateList.size() - 1) / 1000.0d;
        }
    }

    /**
     * Can be called more than once; counters keep adding across calls, and the first accepted
     * group fixes playbackPosition and loadStartTimestamp.
     */
    public void processMediaSegments(List<TUMediaSegments> list, boolean isMediaPlaybackEnd, long playbackStartTimestamp) {
        for (TUMediaSegments mediaSegments : list) {
            // Example: rough position 10000 and rough watched 4000 give an end of 14500. A group
            // with first start 10000 and last start 14000 is taken. One whose last start is 15000
            // is taken only when isMediaPlaybackEnd is true. One starting at 9000 never is.
            long roughPlaybackEndPositionMs = this.roughPlaybackPosition + this.roughDurationWatched + ROUGH_PLAYBACK_OFFSET;

            if ((isMediaPlaybackEnd || mediaSegments.getLastMediaSegmentStartPositionMs() <= roughPlaybackEndPositionMs) && mediaSegments.getFirstMediaSegmentStartPositionMs() >= this.roughPlaybackPosition) {
                // Groups of another track format are skipped even when they fall inside the
                // window.
                if (mediaSegments.isSameTrackFormat(this.manifestBitrate, this.framerate, this.width, this.height, this.codec)) {
                    if (this.playbackPosition < 0) {
                        this.playbackPosition = mediaSegments.getFirstMediaSegmentStartPositionMs();
                        this.error = false;
                    }

                    this.bitrateList.addAll(mediaSegments.getBitrateList());

                    // The first accepted group replaces the unset value with 0 before adding, so
                    // the default error code never enters a sum.
                    if (this.bytesTransferred < 0) {
                        this.bytesTransferred = 0;
                    }

                    this.bytesTransferred += mediaSegments.getBytesTransferred();

                    if (this.totalPlayableDuration < 0) {
                        this.totalPlayableDuration = 0;
                    }

                    this.totalPlayableDuration += mediaSegments.getTotalPlayableDuration();

                    if (this.mediaSegmentsRequested < 0) {
                        this.mediaSegmentsRequested = 0;
                    }

                    this.mediaSegmentsRequested += mediaSegments.getMediaSegmentsRequested();


                    if (this.loadStartTimestamp < 0) {
                        this.loadStartTimestamp = mediaSegments.getLoadStartTimestamp();
                    }
                }
            }
        }

        // A timestamp at or after the rough start is taken as is and overwrites any earlier value.
        if (playbackStartTimestamp >= this.roughPlaybackStartTimestamp) {
            this.playbackStartTimestamp = playbackStartTimestamp;
        } else {
            // The position difference in ms is added. For example, 15000 minus 10000 adds 5000.
            // If playbackPosition is still unset and the rough position is non-negative, the
            // result is negative and the timestamp stays unset.
            long playbackPositionDiffMs = (this.playbackPosition - this.roughPlaybackPosition);

            if (playbackPositionDiffMs >= 0 && this.playbackStartTimestamp < 0) {
                this.playbackStartTimestamp = (this.roughPlaybackStartTimestamp + playbackPositionDiffMs);
            }
        }

        // Overwrites on every call any value given through setDurationPlayed.
        this.durationPlayed = this.totalPlayableDuration;
    }

    @Override
    public String toString() {
        String codecParam;

        // Runs on every call, so toString sorts bitrateList and rewrites the throughput fields;
        // repeated calls give the same result while the list is unchanged.
        processBitrateEstimates();

        String videoCodec = getVideoCodec(this.codec);

        Object[] codeParams = new Object[15];
        codeParams[0] = this.loadStartTimestamp;
        codeParams[1] = this.playbackStartTimestamp;
        codeParams[2] = this.playbackPosition;
        codeParams[3] = this.mediaSegmentsRequested;
        codeParams[4] = this.totalPlayableDuration;
        codeParams[5] = this.averageDownloadThroughput;
        codeParams[6] = this.maximumDownloadThroughput;
        codeParams[7] = this.minimumDownloadThroughput;
        codeParams[8] = this.bytesTransferred;

        // A codec containing a square bracket or comma would break the bracketed, comma-separated
        // record, so the default error string replaces it.
        if (videoCodec != null && videoCodec.matches(".*[\\[,\\]].*")) {
            codecParam = T_StaticDefaultValues.getDefaultErrorCodeString();
        } else {
            codecParam = videoCodec;
        }

        codeParams[9] = codecParam;
        codeParams[10] = this.durationPlayed;
        // Manifest bitrate is given in thousands, so 2500000 becomes 2500.0; doubles use %s so
        // they print in Java's default decimal form.
        codeParams[11] = this.manifestBitrate / 1000.0d;
        codeParams[12] = this.framerate;
        codeParams[13] = this.width;
        codeParams[14] = this.height;

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        return String.format(Locale.ENGLISH, "[%d,%d,%d,%d,%d,%s,%s,%s,%d,%s,%d,%s,%d,%d,%d]", codeParams);
    }

    public int getDurationPlayed() {
        return this.durationPlayed;
    }

    public int getManifestBitrate() {
        return this.manifestBitrate;
    }

    public boolean hasError() {
        return this.error;
    }

    public void setDurationPlayed(int durationPlayed) {
        this.durationPlayed = durationPlayed;
    }

    public void updateRoughWatchedDuration(long currentPlaybackPosition) {
        // Position minus rough start, narrowed to int: 25000 minus 10000 gives 15000.
        this.roughDurationWatched = (int) (currentPlaybackPosition - this.roughPlaybackPosition);
    }
}
