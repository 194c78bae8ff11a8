/*
 * Models a video test's output as a sealed type with two cases: PositionUpdate, which reports
 * progress while playback runs, and FinalResult, which holds the finished test's measurements.
 * Each case supplies the base getters and its own withResultId. toMap flattens either case into
 * one map: the base fields first, then a flag telling the cases apart, then the case's own keys.
 */
package app.result

import app.converter.AbstractJsonMapper
import app.job.JobResult

/** A video streaming test result: a playback position while it runs, or the final measurements. */
sealed class VideoResult : JobResult() {

    /**
     * Unlike the other results' static helpers, this is an instance method each case overrides
     * with copy, so the returned value keeps its case.
     */
    abstract fun withResultId(resultId: Long): VideoResult

    /** This result's keys and values, the base fields included. */
    fun toMap(): Map<String, Any?> {
        // A HashMap keeps no order, so readers must look keys up rather than rely on their
        // position.
        val map = HashMap<String, Any?>()
        // Base fields go in first, so a later put with the same key replaces the base value.
        val base = AbstractJsonMapper.writeBaseFields(this)
        // Copies each key of the base object with its value. An empty base adds nothing.
        base.keys().forEach { map[it] = base.get(it) }
        // The flag is true for a position update and false for a final result, so a reader can
        // tell the cases apart without the type.
        map["is_progress_result"] = this is PositionUpdate
        // A new case added to the sealed class needs its own branch here before its fields can
        // reach the map.
        when (this) {
            is PositionUpdate -> {
                // Position keys are lower snake case, while the final keys use the KEY_ names.
                // Both cases share KEY_RESOURCE_DURATION.
                map["video_current_position"] = position
                map["KEY_RESOURCE_DURATION"] = resourceDuration
            }
            is FinalResult -> map.putAll(
                mapOf(
                    "KEY_INITIALISATION_TIME" to initialisationTime,
                    "KEY_TIME_TO_FIRST_FRAME" to timeToFirstFrame,
                    "KEY_BUFFERING_TIME" to bufferingTime,
                    "KEY_BUFFERING_COUNTER" to bufferingCounter,
                    "KEY_SEEKING_TIME" to seekingTime,
                    "KEY_SEEKING_COUNTER" to seekingCounter,
                    "KEY_EVENTS" to events,
                    "KEY_TRAFFIC" to traffic,
                    "KEY_PLATFORM_TESTED" to platformTested,
                    "KEY_INTERFACE_USED" to interfaceUsed,
                    "KEY_RESOURCE_USED" to resourceUsed,
                    "KEY_RESOURCE_DURATION" to resourceDuration,
                    "KEY_NETWORK_CHANGED" to networkChanged,
                    "KEY_REQUESTED_QUALITY" to requestedQuality,
                    "KEY_QUALITY_CHANGED" to qualityChanged,
                    "KEY_HOST" to host,
                    "KEY_IP" to ip,
                    "KEY_TEST_DURATION" to testDuration,
                    "KEY_BITRATE" to bitrate,
                    "KEY_MIME" to mime,
                    "KEY_VIDEO_WIDTH" to videoWidth,
                    "KEY_VIDEO_HEIGHT" to videoHeight,
                    "KEY_CODEC" to codec,
                    "KEY_PROFILE" to profile,
                    "KEY_LEVEL" to level,
                    "KEY_INITIAL_BUFFER_TIME" to initialBufferTime,
                    "KEY_STALLING_RATIO" to stallingRatio,
                    "KEY_VIDEO_PLAY_DURATION" to videoPlayDuration,
                    "KEY_VIDEO_RESOLUTION" to videoResolution,
                    "KEY_VIDEO_CODE" to videoCode,
                    "KEY_VIDEO_CODE_PROFILE" to videoCodeProfile,
                    "KEY_BUFFERING_UPDATES" to bufferingUpdates,
                    "KEY_TIMEOUT_REASON" to timeoutReason,
                    "KEY_REQUESTED_VIDEO_LENGTH" to requestedVideoLength,
                    "KEY_SCREEN_INFO" to screenInfo,
                    "EXOPLAYER_VERSION" to exoplayerVersion,
                    "EXOPLAYER_DASH_AVAILABLE" to exoplayerDashAvailable,
                    "EXOPLAYER_DASH_INFERRED_VERSION" to exoplayerDashInferredVersion,
                    "EXOPLAYER_HLS_AVAILABLE" to exoplayerHlsAvailable,
                    "EXOPLAYER_HLS_INFERRED_VERSION" to exoplayerHlsInferredVersion,
                    "KEY_IGNORE_SCREEN_RESOLUTION" to ignoreScreenResolution,
                )
            )
        }
        // The map is built fresh on every call, so changing it leaves this result untouched.
        return map
    }

    /**
     * A progress report: the playback position and the resource's duration, alongside the base
     * fields.
     */
    data class PositionUpdate(
        private val id: Long,
        private val taskId: Long,
        private val taskName: String,
        private val jobType: String,
        private val dataEndpoint: String,
        private val timeOfResult: Long,
        val position: Long,
        val resourceDuration: Long,
    ) : VideoResult() {
        override fun getResultId() = id
        override fun getTaskId() = taskId
        override fun getTaskName() = taskName
        override fun getJobType() = jobType
        override fun getDataEndpoint() = dataEndpoint
        override fun getTimeOfResult() = timeOfResult
        /**
         * The copy keeps position and duration, and only the id changes.
         */
        override fun withResultId(resultId: Long) = copy(id = resultId)
    }

    /**
     * The finished test: start-up, buffering and seeking timings and counters, traffic and events
     * text, what was played and over which interface, stream details such as bitrate, MIME type,
     * size, codec, profile and level, stalling figures, player library details and the screen
     * setting. Every field is non-null, so toMap writes no null for these keys.
     */
    data class FinalResult(
        private val id: Long,
        private val taskId: Long,
        private val taskName: String,
        private val jobType: String,
        private val dataEndpoint: String,
        private val timeOfResult: Long,
        val initialisationTime: Long,
        val timeToFirstFrame: Long,
        val bufferingTime: Long,
        val bufferingCounter: Long,
        val seekingTime: Long,
        val seekingCounter: Long,
        val events: String,
        val traffic: String,
        val platformTested: String,
        val interfaceUsed: String,
        val resourceUsed: String,
        val resourceDuration: Long,
        val networkChanged: Boolean,
        val requestedQuality: String,
        val qualityChanged: Boolean,
        val host: String,
        val ip: String,
        val testDuration: Long,
        val bitrate: Long,
        val mime: String,
        val videoWidth: Int,
        val videoHeight: Int,
        val codec: String,
        val profile: Int,
        val level: Int,
        val initialBufferTime: Double,
        val stallingRatio: Double,
        val videoPlayDuration: Double,
        val videoResolution: Int,
        val videoCode: Int,
        val videoCodeProfile: Int,
        val bufferingUpdates: String,
        val timeoutReason: Int,
        val requestedVideoLength: Long,
        val screenInfo: String,
        val exoplayerVersion: String,
        val exoplayerDashAvailable: Boolean,
        val exoplayerDashInferredVersion: String,
        val exoplayerHlsAvailable: Boolean,
        val exoplayerHlsInferredVersion: String,
        val ignoreScreenResolution: Boolean,
    ) : VideoResult() {
        override fun getResultId() = id
        override fun getTaskId() = taskId
        override fun getTaskName() = taskName
        override fun getJobType() = jobType
        override fun getDataEndpoint() = dataEndpoint
        override fun getTimeOfResult() = timeOfResult
        // Returns a FinalResult with only the id changed.
        override fun withResultId(resultId: Long) = copy(id = resultId)
    }
}
