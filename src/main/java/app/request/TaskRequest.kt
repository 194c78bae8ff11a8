package app.request

import app.config.DataUsageLimits

/** A task as the back-end config asks for it; TaskFactory builds the Task. */
data class TaskRequest(
    val name: String,
    val description: String,
    val scheduleConfig: ScheduleConfigInput,
    val jobNames: List<String>,
    val startTriggers: MutableList<String>,
    val stopTriggers: MutableList<String>,
    val isEnabled: Boolean,
    val isPersistent: Boolean,
    val label: String,
    val limits: DataUsageLimits,
    val isScheduled: Boolean,
    val ids: List<String>,
    val count: Int,
    val note: String,
)

/** A requested schedule, as ScheduleConfigMapper reads it. */
data class ScheduleConfigInput(
    val protocol: String,
    val startTime: Long,
    val endTime: Long,
    val repeatCount: Int,
    val timeoutMillis: Long,
    val enabled: Boolean,
    val repeating: Boolean,
)
