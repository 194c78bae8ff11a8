/*
 * Defines the SDK's settings as data classes whose defaults make Config() a complete config before
 * any download. For example, a location is accepted for up to 5 × 60 000 = 300 000 ms with
 * accuracy up to 500 m. ConfigMapper builds these from the back end's JSON. Its results are
 * wrapped in ConfigResult, so callers must handle Success and Failure.
 */
package app.model

import app.recipe.AssistantConfig
import app.request.TaskRequest

/** The SDK's settings that tasks and triggers read; the back-end config replaces the defaults. */
data class Config @JvmOverloads constructor(
    val locationConfig: LocationConfig = LocationConfig(),
    val callStateConfig: CallStateConfig = CallStateConfig(),
    val taskSchedulerConfig: TaskSchedulerConfig = TaskSchedulerConfig(),
    val testConfig: TestConfig = TestConfig(),
    val assistantConfig: AssistantConfig = AssistantConfig(),
    /** The batch size each SIM's telephony info is given (TriggerRegistry's source). */
    val batchSize: Int = 10,
    /** The back end's revision of this config: a new hash reschedules the tasks. */
    val configHash: String = "",
    val measurementConfig: MeasurementConfig = MeasurementConfig(),
    /** The config's JSON as the back end sent it, kept so the stored config can be read again. */
    val json: String = "",
    val reportSettings: ReportSettings = ReportSettings(),
)

/** What the diagnostics report names as its [report]. */
data class ReportSettings(val report: String = "")

/**
 * Wraps the SDK-in-SDK setting. ConfigMapper fills it from the "sdk_in_sdk" string, which is ""
 * when absent.
 */
data class MeasurementConfig(val sdkInSdkConfig: SdkInSdkConfig = SdkInSdkConfig())

/** The SDK-in-SDK arbitration setting that SdkInSdkPreferencesRepository keeps. */
data class SdkInSdkConfig(val value: String = "")

/** A location is valid while younger than [maxAgeMillis] and at least as accurate as [maxAccuracyMeters]. */
data class LocationConfig(
    val minDistanceMeters: Double = 100.0,
    val maxAgeMillis: Long = 5 * 60_000L,
    val maxAccuracyMeters: Float = 500f,
)

/**
 * checkTelephonyManagers stays false unless the config's call_state object sets it.
 */
data class CallStateConfig(val checkTelephonyManagers: Boolean = false)

/** The priority groups and the tasks the back end asks for ([taskItemConfigs]). */
data class TaskSchedulerConfig(
    val taskConfig: TaskConfig = TaskConfig(),
    val taskItemConfigs: List<TaskRequest> = DEFAULT_TASK_ITEM_CONFIGS,
    val isEnabled: Boolean = true,
)

/** The tasks every config holds, re-added when a downloaded one lacks them: none so far. */
val DEFAULT_TASK_ITEM_CONFIGS: List<TaskRequest> = emptyList()

/** A config parsed from its JSON, or why it could not be. */
sealed class ConfigResult {
    /**
     * Carries the parsed config. ConfigMapper.map returns it only when every required field has
     * parsed.
     */
    class Success(val config: Config) : ConfigResult()
    /**
     * Holds the exception that stopped parsing, such as a JSON error or a failed enum lookup.
     */
    class Failure(val error: Throwable) : ConfigResult()
}

/** The task groups in priority order, the first the highest. */
data class TaskConfig(val items: List<TaskGroupConfig> = emptyList())

/** A priority group: ready when its [triggers] are met and [delay] has passed since its last run. */
data class TaskGroupConfig(val group: String, val triggers: MutableList<String>, val delay: Long)
