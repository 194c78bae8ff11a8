/*
 * Builds a Config from the back end's JSON text in one pass. It returns Success with the parsed
 * config, or Failure with whatever exception stopped parsing. map reads the top-level sections and
 * passes each nested object to a private builder. Optional sections and fields fall back to the
 * defaults of a freshly built model. Fields read with get… are required, so a single missing name,
 * url or result code fails the whole config. The objects and strings helpers turn absent arrays
 * into empty lists.
 */
package app.mapper

import app.config.DEFAULT_APP_STATUS_MODE
import app.conditions.RecipeCondition
import app.config.DataUsageLimits
import app.json.JsonFieldReader
import app.model.CallStateConfig
import app.model.Config
import app.model.ConfigResult
import app.model.LocationConfig
import app.model.MeasurementConfig
import app.model.ReportSettings
import app.model.SdkInSdkConfig
import app.model.TaskConfig
import app.model.TaskGroupConfig
import app.model.TaskSchedulerConfig
import app.model.TestConfig
import app.network.DownloadTestConfig
import app.recipe.AssistantConfig
import app.recipe.Recipe
import app.request.ScheduleConfigInput
import app.request.TaskRequest
import app.sdk.AssistantMode
import config.DownloadConfig
import config.PlayerConfig
import config.ThroughputTestConfig
import config.VideoConfig
import net.galdatix.HeadLatencyEndpoint
import org.json.JSONArray
import org.json.JSONObject
import serverresponse.ServerResponseTestConfig
import speedtest.TestProfile
import testconfig.ServerLocation

/**
 * Parses the back end's config JSON: its hash, the SDK-in-SDK setting, the task priority groups
 * and the tasks, each with its schedule, jobs, triggers and data-usage limits, the measurement
 * jobs' settings ("tests"), the assistant's recipes, the location and call-state settings and the
 * batch size. Absent fields keep their defaults; a text that is not a JSON object fails.
 */
class ConfigMapper {
    /**
     * Any exception becomes Failure, not only a JSON syntax error, and no partial Config is
     * returned. A missing required key, an array element that is not an object, or a profile name
     * TestProfile.valueOf does not know all end up here.
     */
    fun map(json: String): ConfigResult = try {
        val root = JSONObject(json)
        // A missing task_scheduler object is treated as an empty one, which leaves the config with
        // no groups and an empty task list.
        val scheduler = root.optJSONObject("task_scheduler") ?: JSONObject()
        // defaults supplies the fallback for every section read below. A missing location,
        // call_state, tests or assistant section keeps that whole default section.
        val defaults = Config()
        ConfigResult.Success(
            Config(
                locationConfig = root.optJSONObject("location")?.let(::location) ?: defaults.locationConfig,
                callStateConfig = root.optJSONObject("call_state")?.let {
                    // A call_state object without this flag keeps the default, which is false.
                    CallStateConfig(it.optBoolean("check_telephony_managers", defaults.callStateConfig.checkTelephonyManagers))
                } ?: defaults.callStateConfig,
                taskSchedulerConfig = TaskSchedulerConfig(
                    TaskConfig(objects(scheduler.optJSONArray("groups")).map {
                        // Groups keep the array's order, which TaskConfig treats as priority
                        // order. A group without a name gets "", and one without a delay gets 0.
                        TaskGroupConfig(it.optString("group"), strings(it.optJSONArray("triggers")), it.optLong("delay"))
                    }),
                    objects(scheduler.optJSONArray("tasks")).map(::task),
                ),
                testConfig = root.optJSONObject("tests")?.let(::tests) ?: defaults.testConfig,
                assistantConfig = root.optJSONObject("assistant")?.optJSONArray("recipes")
                    ?.let { AssistantConfig(objects(it).map(::recipe)) } ?: defaults.assistantConfig,
                batchSize = root.optInt("batch_size", defaults.batchSize),
                configHash = root.optString("config_hash"),
                measurementConfig = MeasurementConfig(SdkInSdkConfig(root.optString("sdk_in_sdk"))),
                json = json,
                reportSettings = ReportSettings(root.optJSONObject("report_settings")?.optString("report") ?: ""),
            )
        )
    } catch (e: Exception) {
        ConfigResult.Failure(e)
    }

    /**
     * name is the only required key here. Absent lists become empty; enabled and scheduled default
     * to true; persistent defaults to false; count defaults to 0; the remaining strings default to
     * "".
     */
    private fun task(json: JSONObject): TaskRequest {
        // A missing data_usage_limits object gives limits of 0 kilobytes and 0 days. An absent
        // app_status_mode reads as 0. Any code that AssistantMode.fromValue maps to null falls
        // back to DEFAULT_APP_STATUS_MODE.
        val limits = json.optJSONObject("data_usage_limits") ?: JSONObject()
        return TaskRequest(
            json.getString("name"), json.optString("description"), schedule(json.optJSONObject("schedule") ?: JSONObject()),
            strings(json.optJSONArray("jobs")), strings(json.optJSONArray("start_triggers")),
            strings(json.optJSONArray("stop_triggers")), json.optBoolean("enabled", true), json.optBoolean("persistent"),
            json.optString("label"),
            DataUsageLimits(limits.optLong("kilobytes"), limits.optLong("days"),
                AssistantMode.fromValue(limits.optInt("app_status_mode")) ?: DEFAULT_APP_STATUS_MODE),
            json.optBoolean("scheduled", true), strings(json.optJSONArray("ids")), json.optInt("count"), json.optString("note"),
        )
    }

    /**
     * Starts from a default LocationConfig, so each absent key keeps its default. For example,
     * {"max_age_millis": 60000} gives 100.0 m, 60 000 ms and 500 m. Accuracy is read as a double
     * and narrowed to Float.
     */
    private fun location(json: JSONObject) = LocationConfig().run {
        LocationConfig(json.optDouble("min_distance_meters", minDistanceMeters), json.optLong("max_age_millis", maxAgeMillis),
            json.optDouble("max_accuracy_meters", maxAccuracyMeters.toDouble()).toFloat())
    }

    /**
     * Each condition needs field and operator. Its value is taken as whatever JSON value it holds,
     * or null when absent. priority defaults to 0, result_code is required, and android_intent_uri
     * is null when absent or null.
     */
    private fun recipe(json: JSONObject) = Recipe(
        objects(json.optJSONArray("conditions")).map { RecipeCondition(it.opt("value"), it.getString("field"), it.getString("operator")) },
        json.optInt("priority"), json.getInt("result_code"), JsonFieldReader.readString("android_intent_uri", json),
    )

    /**
     * Each absent section keeps the matching section of a default TestConfig. A present but empty
     * array yields an empty list, not the default. A latency endpoint needs url; its location may
     * be null, and endpoint_type defaults to 0.
     */
    private fun tests(json: JSONObject) = TestConfig().run {
        TestConfig(
            json.optJSONObject("download")?.let(::download) ?: downloadTestConfig,
            json.optJSONArray("throughput")?.let { ThroughputTestConfig(objects(it).map(::throughput)) } ?: throughputTestConfig,
            json.optJSONObject("server_response")?.let(::serverResponse) ?: serverResponseTestConfig,
            json.optJSONArray("http_head_latency")?.let { array ->
                objects(array).map { HeadLatencyEndpoint(it.getString("url"), JsonFieldReader.readString("location", it), it.optInt("endpoint_type")) }
            } ?: httpHeadLatencyEndpoints,
            json.optJSONObject("video")?.let(::video) ?: videoConfig,
        )
    }

    /**
     * Each absent key keeps DownloadTestConfig's own default, read from the receiver of run.
     */
    private fun download(json: JSONObject) = DownloadTestConfig().run {
        DownloadTestConfig(json.optString("url", url), json.optInt("threads", threads), json.optLong("budget_millis", budgetMillis),
            json.optInt("bytes_threshold", bytesThreshold), json.optInt("max_samples", maxSamples))
    }

    /**
     * profile, url and test_duration_ms are required, and profile must name a TestProfile entry
     * exactly. bandwidth_limit defaults to 0.
     */
    private fun throughput(json: JSONObject) = DownloadConfig(
        TestProfile.valueOf(json.getString("profile")), json.getString("url"), json.getLong("test_duration_ms"),
        json.optLong("bandwidth_limit"),
    )

    /**
     * A servers array replaces the whole default server list, and every server needs latitude,
     * longitude and host.
     */
    private fun serverResponse(json: JSONObject) = ServerResponseTestConfig().run {
        ServerResponseTestConfig(
            json.optJSONArray("servers")?.let { array ->
                objects(array).map { ServerLocation(it.getDouble("latitude"), it.getDouble("longitude"), it.getString("host")) }
            } ?: servers,
            json.optString("default_host", defaultHost), json.optInt("packet_count", packetCount),
            json.optInt("packet_size", packetSize), json.optLong("packet_delay", packetDelay),
            json.optLong("test_duration", testDuration),
        )
    }

    /**
     * Each absent key keeps VideoConfig's default. Only url_format goes through readString, so a
     * JSON null there also keeps the default. An items array replaces the whole default list, and
     * an absent player object keeps the default player settings.
     */
    private fun video(json: JSONObject) = VideoConfig().run {
        VideoConfig(
            json.optJSONArray("items")?.let { objects(it).map(::videoItem) } ?: items,
            json.optLong("test_length", testLength), json.optLong("global_timeout", globalTimeout),
            json.optLong("initialisation_timeout", initialisationTimeout), json.optLong("buffering_timeout", bufferingTimeout),
            json.optLong("seeking_timeout", seekingTimeout), json.optLong("video_info_request_timeout", videoInfoRequestTimeout),
            json.optBoolean("adaptive", isAdaptive), json.optInt("stream_type", streamType),
            JsonFieldReader.readString("url_format", json) ?: urlFormat, json.optString("base_resource_url", baseResourceUrl),
            json.optString("video_info_response_path", videoInfoResponsePath),
            json.optString("video_info_endpoint", videoInfoEndpoint), json.optString("stream_info", streamInfo),
            json.optString("remote_url_endpoint", remoteUrlEndpoint), json.optInt("min_buffer_ms", minBufferMs),
            json.optInt("max_buffer_ms", maxBufferMs), json.optInt("buffer_for_playback_ms", bufferForPlaybackMs),
            json.optInt("buffer_for_playback_after_rebuffer_ms", bufferForPlaybackAfterRebufferMs),
            json.optJSONObject("player")?.let(::player) ?: exoPlayerConfig,
        )
    }

    /**
     * probability, platform and resource are required. When absent, quality and video_source
     * default to "" and ignore_screen_resolution_probability defaults to -1.
     */
    private fun videoItem(json: JSONObject) = VideoConfig.Item(
        json.getInt("probability"), json.getString("platform"), json.getString("resource"), json.optString("quality"),
        json.optString("video_source"), json.optInt("ignore_screen_resolution_probability", -1),
    )

    /**
     * bandwidth_fraction is read as a double and narrowed to Float; its default is widened to a
     * double to serve as the fallback.
     */
    private fun player(json: JSONObject) = PlayerConfig().run {
        PlayerConfig(
            json.optInt("min_duration_for_quality_increase_ms", minDurationForQualityIncreaseMs),
            json.optInt("max_duration_for_quality_decrease_ms", maxDurationForQualityDecreaseMs),
            json.optInt("min_duration_to_retain_after_discard_ms", minDurationToRetainAfterDiscardMs),
            json.optDouble("bandwidth_fraction", bandwidthFraction.toDouble()).toFloat(),
            json.optBoolean("ignore_device_screen_resolution", ignoreDeviceScreenResolution),
        )
    }

    /**
     * In schedule, absent fields become "", 0 or false, except enabled, which defaults to true.
     */
    companion object {
        /** A task's schedule as the config and the SCHEDULE_TASK bundle give it. */
        @JvmStatic
        fun schedule(json: JSONObject) = ScheduleConfigInput(
            json.optString("protocol"), json.optLong("start_time"), json.optLong("end_time"),
            json.optInt("repeat_count"), json.optLong("timeout_millis"), json.optBoolean("enabled", true),
            json.optBoolean("repeating"),
        )

        /**
         * A null array gives an empty list. An element that is not an object throws, which fails
         * the whole map.
         */
        private fun objects(array: JSONArray?) = (0 until (array?.length() ?: 0)).map { array!!.getJSONObject(it) }

        /**
         * Builds an ArrayList, which TaskGroupConfig needs for its mutable triggers list. A null
         * array gives an empty list.
         */
        private fun strings(array: JSONArray?) = (0 until (array?.length() ?: 0)).mapTo(ArrayList()) { array!!.getString(it) }
    }
}
