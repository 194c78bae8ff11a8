/*
 * Converts VideoResult job results to and from JSONObject. Serializing copies the result's toMap
 * output into a JSONObject and skips the base mapper step. Parsing reads the base fields through
 * readBaseFields and then picks one of two VideoResult subtypes by the is_progress_result flag.
 */
package app.converter

import app.job.JobResult
import app.result.VideoResult
import org.json.JSONObject

class VideoResultConverter : AbstractJsonMapper<JobResult>() {

    /**
     * The JSON holds exactly the map's entries. parseVideoResult can succeed only when toMap
     * supplies the base keys, is_progress_result, and every key the chosen branch reads with get*.
     */
    fun toJson(videoResult: VideoResult): JSONObject = JSONObject(videoResult.toMap())

    /**
     * Casts to VideoResult, so any other JobResult throws ClassCastException. The body repeats the
     * typed overload rather than calling it.
     */
    override fun toJson(jobResult: JobResult): JSONObject = JSONObject((jobResult as VideoResult).toMap())

    override fun fromJson(input: JSONObject): VideoResult = parseVideoResult(input)

    companion object {
        fun parseVideoResult(input: JSONObject): VideoResult {
            val base = readBaseFields(input)
            // Progress updates only carry the playback position and the resource duration
            return if (input.getBoolean("is_progress_result")) {
                VideoResult.PositionUpdate(
                    base.resultId, base.taskId, base.taskName, base.jobType, base.dataEndpoint,
                    base.timeOfResult, input.getLong("video_current_position"), input.getLong("KEY_RESOURCE_DURATION")
                )
            } else {
                // Every key is required except the EXOPLAYER_ keys and
                // KEY_IGNORE_SCREEN_RESOLUTION, which are read with opt*. A missing string becomes
                // "" and a missing boolean becomes false, so payloads without those keys still
                // parse.
                VideoResult.FinalResult(
                    base.resultId, base.taskId, base.taskName, base.jobType, base.dataEndpoint,
                    base.timeOfResult, input.getLong("KEY_INITIALISATION_TIME"), input.getLong("KEY_TIME_TO_FIRST_FRAME"),
                    input.getLong("KEY_BUFFERING_TIME"), input.getLong("KEY_BUFFERING_COUNTER"), input.getLong("KEY_SEEKING_TIME"),
                    input.getLong("KEY_SEEKING_COUNTER"), input.getString("KEY_EVENTS"), input.getString("KEY_TRAFFIC"),
                    input.getString("KEY_PLATFORM_TESTED"), input.getString("KEY_INTERFACE_USED"), input.getString("KEY_RESOURCE_USED"),
                    input.getLong("KEY_RESOURCE_DURATION"), input.getBoolean("KEY_NETWORK_CHANGED"), input.getString("KEY_REQUESTED_QUALITY"),
                    input.getBoolean("KEY_QUALITY_CHANGED"), input.getString("KEY_HOST"), input.getString("KEY_IP"),
                    input.getLong("KEY_TEST_DURATION"), input.getLong("KEY_BITRATE"), input.getString("KEY_MIME"),
                    input.getInt("KEY_VIDEO_WIDTH"), input.getInt("KEY_VIDEO_HEIGHT"), input.getString("KEY_CODEC"),
                    input.getInt("KEY_PROFILE"), input.getInt("KEY_LEVEL"), input.getDouble("KEY_INITIAL_BUFFER_TIME"),
                    input.getDouble("KEY_STALLING_RATIO"), input.getDouble("KEY_VIDEO_PLAY_DURATION"),
                    input.getInt("KEY_VIDEO_RESOLUTION"), input.getInt("KEY_VIDEO_CODE"),
                    input.getInt("KEY_VIDEO_CODE_PROFILE"), input.getString("KEY_BUFFERING_UPDATES"),
                    input.getInt("KEY_TIMEOUT_REASON"), input.getLong("KEY_REQUESTED_VIDEO_LENGTH"),
                    input.getString("KEY_SCREEN_INFO"), input.optString("EXOPLAYER_VERSION"),
                    input.optBoolean("EXOPLAYER_DASH_AVAILABLE"), input.optString("EXOPLAYER_DASH_INFERRED_VERSION"),
                    input.optBoolean("EXOPLAYER_HLS_AVAILABLE"), input.optString("EXOPLAYER_HLS_INFERRED_VERSION"),
                    input.optBoolean("KEY_IGNORE_SCREEN_RESOLUTION")
                )
            }
        }
    }
}
