package app.mapper

import app.config2.DEFAULT_APP_STATUS_MODE
import app.config2.DataUsageLimits
import app.model.Config
import app.model.ConfigResult
import app.model.MeasurementConfig
import app.model.ReportSettings
import app.model.SdkInSdkConfig
import app.model.TaskConfig
import app.model.TaskGroupConfig
import app.model.TaskItemConfig
import app.model.TaskSchedulerConfig
import app.request.ScheduleConfigInput
import app.sdk.AssistantMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses the back end's config JSON: its hash, the SDK-in-SDK setting, the task priority groups
 * and the tasks, each with its schedule, jobs, triggers and data-usage limits. Absent fields keep
 * their defaults; a text that is not a JSON object fails.
 */
class ConfigMapper {
    fun map(json: String): ConfigResult = try {
        val root = JSONObject(json)
        val scheduler = root.optJSONObject("task_scheduler") ?: JSONObject()
        ConfigResult.Success(
            Config(
                taskSchedulerConfig = TaskSchedulerConfig(
                    TaskConfig(objects(scheduler.optJSONArray("groups")).map {
                        TaskGroupConfig(it.optString("group"), strings(it.optJSONArray("triggers")), it.optLong("delay"))
                    }),
                    objects(scheduler.optJSONArray("tasks")).map(::task),
                ),
                configHash = root.optString("config_hash"),
                measurementConfig = MeasurementConfig(SdkInSdkConfig(root.optString("sdk_in_sdk"))),
                json = json,
                reportSettings = ReportSettings(root.optJSONObject("report_settings")?.optString("report") ?: ""),
            )
        )
    } catch (e: Exception) {
        ConfigResult.Failure(e)
    }

    private fun task(json: JSONObject): TaskItemConfig {
        val limits = json.optJSONObject("data_usage_limits") ?: JSONObject()
        return TaskItemConfig(
            json.getString("name"), json.optString("description"), schedule(json.optJSONObject("schedule") ?: JSONObject()),
            strings(json.optJSONArray("jobs")), strings(json.optJSONArray("start_triggers")),
            strings(json.optJSONArray("stop_triggers")), json.optBoolean("enabled", true), json.optBoolean("persistent"),
            json.optString("label"),
            DataUsageLimits(limits.optLong("kilobytes"), limits.optLong("days"),
                AssistantMode.fromValue(limits.optInt("app_status_mode")) ?: DEFAULT_APP_STATUS_MODE),
            json.optBoolean("scheduled", true), strings(json.optJSONArray("ids")), json.optInt("count"), json.optString("note"),
        )
    }

    companion object {
        /** A task's schedule as the config and the SCHEDULE_TASK bundle give it. */
        @JvmStatic
        fun schedule(json: JSONObject) = ScheduleConfigInput(
            json.optString("protocol"), json.optLong("start_time"), json.optLong("end_time"),
            json.optInt("repeat_count"), json.optLong("timeout_millis"), json.optBoolean("enabled", true),
            json.optBoolean("repeating"),
        )

        private fun objects(array: JSONArray?) = (0 until (array?.length() ?: 0)).map { array!!.getJSONObject(it) }

        private fun strings(array: JSONArray?) = (0 until (array?.length() ?: 0)).mapTo(ArrayList()) { array!!.getString(it) }
    }
}
