/*
 * A task's whole definition: its jobs, schedule, start and interruption triggers, data quotas, and
 * the repositories its run writes through. It is an immutable data class except for three mutable
 * properties declared in the body. dataUsageLimits derives a DataUsageLimits from the quota fields
 * each time it is read, and substitutes the default assistant mode when none is set. NO_LOCATION
 * is the default for lastLocation.
 */
package app.config

import app.connection.ConnectionInfo
import app.connection.ConnectionRepository
import app.job.BaseJob
import app.location.DeviceLocation
import app.repository.ConfigRepository
import app.repository.PrivacyRepository
import app.repository.JobResultRepository
import app.repository.LocationRepository
import app.repository.SharedJobDataRepository
import app.repository.TaskStatsRepository
import app.schedule.ScheduleConfig
import app.sdk.AssistantMode
import app.settings.LocationSettings
import app.triggering.TaskTrigger

/**
 * A task: its jobs, when they run ([scheduleConfig]), the triggers that start and interrupt it, its
 * data-usage limits, and the repositories its run uses. TaskFactory builds one from a request,
 * TaskRequestMapper from a stored row.
 */
data class Task(
    val id: Long,
    val name: String,
    val description: String,
    val triggers: List<TaskTrigger>,
    val interruptionTriggers: List<TaskTrigger>,
    val scheduleConfig: ScheduleConfig,
    val jobs: List<BaseJob>,
    val jobResultRepository: JobResultRepository,
    val sharedJobDataRepository: SharedJobDataRepository,
    val privacyRepository: PrivacyRepository,
    val taskNetworkStatsCollectorFactory: ConnectionInfo,
    val systemStatus: LocationSettings,
    val taskStatsRepository: TaskStatsRepository,
    val locationRepository: LocationRepository,
    val configRepository: ConfigRepository,
    val state: TaskState = TaskState.READY,
    val isEnabled: Boolean,
    val isPersistent: Boolean,
    val isNotificationEnabled: Boolean = false,
    val label: String,
    val quotaInKb: Long,
    val quotaInDays: Long,
    val appStatusMode: AssistantMode?,
    val isScheduled: Boolean,
    val ids: List<String>,
    val quotaCount: Int,
    val lastLocation: DeviceLocation = NO_LOCATION,
    val note: String,
    val connectionRepository: ConnectionRepository,
    val isStarted: Boolean = false,
    val executionId: String? = null,
) {
    /** The task's groups, which TaskStateResolver masks by priority. */
    var groups: List<String> = emptyList()
    /**
     * groups, isBlacklisted and wifiSsidRegex are declared in the class body, so equals, hashCode,
     * toString and copy ignore them; a copy() starts them again at their defaults.
     */
    var isBlacklisted: Boolean = false
    /** The SSID pattern a WIFI_CONNECTED_TO_SSID trigger waits for. */
    var wifiSsidRegex: String? = null

    /**
     * A new object on every read. For example, quotaInKb 500, quotaInDays 7 and a null
     * appStatusMode give DataUsageLimits(500, 7, DISABLED).
     */
    val dataUsageLimits: DataUsageLimits
        get() = DataUsageLimits(quotaInKb, quotaInDays, appStatusMode ?: DEFAULT_APP_STATUS_MODE)

    /**
     * For example, "Task(5, upload)" for id 5 and name "upload".
     */
    fun logTag(): String = "Task($id, $name)"

    /**
     * One shared instance, used as the default of lastLocation.
     */
    companion object {
        /** The location of a task that has none yet: received at time 0, so never valid. */
        val NO_LOCATION = DeviceLocation(0.0, 0.0, "", 0, 0, 0, 0.0, 0f, 0f, 0f, 0, false, null, null, null)
    }
}

/** A stored task's state. */
enum class TaskState { READY }

/** What the scheduler does with a task whose schedule and triggers are checked. */
enum class TaskExecutionState { EXECUTE_IMMEDIATELY, EXECUTE_IMMEDIATELY_IGNORE_DELAY, DO_NOTHING }
