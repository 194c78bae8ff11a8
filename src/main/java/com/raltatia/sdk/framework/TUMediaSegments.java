/*
 * Describes one track format by its bitrate, frame rate, size and codec, and accumulates load
 * statistics as segments arrive through addMediaSegment. isSameTrackFormat lets a caller find the
 * instance a segment's format belongs to before adding to it. Positions and the load timestamp
 * stay -1 until the first segment, and the totals only grow.
 */
package com.raltatia.sdk.framework;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * The loaded media segments of one track format during a video test: where they start in the
 * media, their bytes, their playable duration and the bitrate each was downloaded at (bits/s).
 */
public final class TUMediaSegments {
    private final int bitrate;
    private final int framerate;
    private final int width;
    private final int height;
    private final String codec;
    private final List<Long> bitrateList = new ArrayList<>();
    private long firstMediaSegmentStartPositionMs = -1;
    private long lastMediaSegmentStartPositionMs = -1;
    private long loadStartTimestamp = -1;
    private int bytesTransferred;
    private int totalPlayableDuration;
    private int mediaSegmentsRequested;

    public TUMediaSegments(int bitrate, int framerate, int width, int height, String codec) {
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.width = width;
        this.height = height;
        this.codec = codec;
    }

    /** Adds one loaded segment: its span in the media, its size and how long it took to load. */
    public void addMediaSegment(long startPositionMs, long endPositionMs, long bytes, long loadDurationMs, long loadStartTimestamp) {
        // Keeps the earliest start seen, whatever order segments arrive in; -1 means none yet, so
        // the first segment always sets it.
        if (firstMediaSegmentStartPositionMs < 0 || startPositionMs < firstMediaSegmentStartPositionMs) {
            firstMediaSegmentStartPositionMs = startPositionMs;
        }
        // Keeps the latest start so far; the first segment replaces -1 whenever its start is zero
        // or more.
        lastMediaSegmentStartPositionMs = Math.max(lastMediaSegmentStartPositionMs, startPositionMs);
        // Only the first segment's timestamp is kept, marking when loading began for this format.
        if (this.loadStartTimestamp < 0) {
            this.loadStartTimestamp = loadStartTimestamp;
        }
        // Each segment's bytes are cast to int and summed into an int, so a total past
        // Integer.MAX_VALUE wraps.
        bytesTransferred += (int) bytes;
        // Each segment's full span from start to end is added, overlaps included.
        totalPlayableDuration += (int) (endPositionMs - startPositionMs);
        mediaSegmentsRequested++;
        // A segment that loaded in 0 ms still counts toward the totals but adds no bitrate, which
        // avoids dividing by zero.
        if (loadDurationMs > 0) {
            // Bits per second are bytes times 8 bits times 1000 ms, divided by the load time in
            // ms: 250000 bytes loaded in 500 ms gives 4000000.
            bitrateList.add(bytes * 8000 / loadDurationMs);
        }
    }

    public boolean isSameTrackFormat(int bitrate, int framerate, int width, int height, String codec) {
        // The codecs are compared with Objects.equals, so two null codecs match.
        return this.bitrate == bitrate && this.framerate == framerate && this.width == width && this.height == height
                && Objects.equals(this.codec, codec);
    }

    public long getFirstMediaSegmentStartPositionMs() {
        return firstMediaSegmentStartPositionMs;
    }

    public long getLastMediaSegmentStartPositionMs() {
        return lastMediaSegmentStartPositionMs;
    }

    public Collection<Long> getBitrateList() {
        // Returns the live list, so the caller sees later additions and can also change it.
        return bitrateList;
    }

    public int getBytesTransferred() {
        return bytesTransferred;
    }

    public int getTotalPlayableDuration() {
        return totalPlayableDuration;
    }

    public int getMediaSegmentsRequested() {
        return mediaSegmentsRequested;
    }

    public long getLoadStartTimestamp() {
        return loadStartTimestamp;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFramerate() {
        return framerate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getCodec() {
        return codec;
    }
}
