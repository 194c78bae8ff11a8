/*
 * A plain holder of one video test's results, filled in field by field before it is delivered.
 * Times are in milliseconds and download rates in bits per second, as PlaybackController derives
 * them. String fields start as empty text and the three event lists as an empty JSON array, so no
 * field is null unless it is set to null.
 */
package app.player;

/** What one video test measured, as the player hands it to the job. */
public final class MediaInfo {
    public long initialBufferingTime;
    public long bufferingTime;
    public long playbackTime;
    public int bufferingCount;
    public long bytesTransferred;
    public long averageBitrate;
    public String resolution;
    public long timeToFirstFrame;
    public long testDuration;
    /**
     * JSON arrays of recorded events, "[]" when there are none.
     */
    public String events = "[]";
    public String bufferingEvents = "[]";
    public String trafficEvents = "[]";
    public String platform = "";
    public String networkInterface = "";
    public String resource = "";
    public long videoLength;
    public boolean isLive;
    public String requestedQuality = "";
    public boolean isAdaptive;
    public String host = "";
    public String ip = "";
    public long downloadDuration;
    public String mime = "";
    public int videoWidth;
    public int videoHeight;
    public String codec = "";
    public int bitrate;
    public int droppedFrames;
    public long peakBitrate;
    public double bitrateVariance;
    public int qualityChanges;
    public int upSwitches;
    public int downSwitches;
    public String screenInfo = "";
    public boolean isRemoteUrl;
}
