/*
 * Copies the player's media info into a video measurement result field by field, converting a
 * count and the bitrate units along the way.
 */
package measurement

import app.player.MediaInfo
import app.player.VideoMeasurementResult

/** Turns the player's media info into the video test's measurement (throughputs in Mbit/s). */
class VideoMeasurementResultMapper {
    /**
     * Bitrates go from bit/s to Mbit/s by dividing by 1e6, so 2,500,000 becomes 2.5; the variance
     * is in squared units and is divided by 1e12, so 4e12 becomes 4.
     */
    fun map(info: MediaInfo) = VideoMeasurementResult(
        info.timeToFirstFrame, info.initialBufferingTime, info.bufferingTime, info.bufferingCount.toLong(), info.playbackTime,
        info.testDuration, info.events, info.trafficEvents, info.platform, info.networkInterface, info.resource, info.videoLength,
        info.isLive, info.requestedQuality, info.isAdaptive, info.host, info.ip, info.bytesTransferred, info.downloadDuration, info.mime,
        info.videoHeight, info.videoWidth, info.codec, info.bitrate, info.droppedFrames, info.averageBitrate / 1e6,
        info.bitrateVariance / 1e12, info.peakBitrate / 1e6, info.qualityChanges, info.upSwitches, info.downSwitches,
        info.bufferingEvents, 0, 0L, info.screenInfo, info.isRemoteUrl,
    )
}
