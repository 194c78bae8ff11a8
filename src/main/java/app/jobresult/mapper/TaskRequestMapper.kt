/*
 * Translates between a stored TaskRequest row, whose list fields are comma-joined strings, and a
 * live Task. convertForward splits those strings back into triggers, jobs and tags. It creates
 * triggers and jobs through the ServiceLocator's factories and hands the Task the locator's
 * repositories. convertBackward joins triggers by type name, jobs by id and ids as plain strings.
 * parseCategories decodes both trigger lists, and the location JSON passes through the locator's
 * mapper in both directions.
 */
package app.jobresult.mapper

import app.converter.Converter
import app.database.TaskRequest
import app.trigger.TriggerType
import app.schedule.ScheduleConfig
import app.sdk.AssistantMode
import app.triggering.TaskTrigger
import app.config.Task
import app.config.TaskState
import app.telephony.ServiceLocator

class TaskRequestMapper(val serviceLocator: ServiceLocator) : Converter<TaskRequest, Task> {
    /**
     * Job ids that the factory turns into null are dropped, so "a,b" with only a known yields one
     * job and the Task is still built.
     */
    override fun convertForward(input: TaskRequest): Task {
        input.let {
            val name = it.name
            // Arguments are positional, so their order must track Task's constructor exactly, and
            // many neighbours share a type, so a swap still compiles. The state lambda reads input
            // because its own it is the TaskState being tested.
            return Task(
                it.id,
                name,
                it.description,
                parseCategories(it.categories),
                parseCategories(it.otherCategories),
                ScheduleConfig(
                    it.transportProtocol,
                    it.startTime,
                    it.endTime,
                    it.maxDuration,
                    it.parallelism,
                    it.interval,
                    it.minInterval,
                    it.maxInterval,
                    it.gap,
                    it.retryCount,
                    it.isEnabled,
                    it.isBackground,
                    it.isForeground),
                it.jobIds.split(",")
                    .mapNotNull { jobId -> serviceLocator.jobFactory.createJob(jobId, name) },

                serviceLocator.jobResultRepository,
                serviceLocator.sharedJobDataRepository,
                serviceLocator.consentRepository,
                serviceLocator.connectionInfo,
                serviceLocator.locationSettings(),
                serviceLocator.taskStatsRepository,
                serviceLocator.locationRepository(),
                serviceLocator.configRepository,
                // Unknown state names fall back to READY
                enumValues<TaskState>().firstOrNull { it.name == input.state } ?: TaskState.READY,
                it.isActive,
                it.isPaused,
                it.isNotificationEnabled,
                it.deviceId,
                it.dataLimitKilobytes,
                it.dataLimitDays,
                AssistantMode.fromValue(it.assistantMode),
                it.isAssistantAllowed,
                it.tags.split(",").filterNot { tag -> tag.isBlank() },
                it.version,
                serviceLocator.deviceLocationJsonMapper.convertBackward(it.deviceLocationJson),
                it.notes,
                serviceLocator.deviceConnectionRepository
            )
        }
    }

    /**
     * Trigger names, job ids and ids are comma-joined, so none may contain a comma, or it splits
     * into extra entries when read back. An empty trigger list joins to an empty string, which
     * parseCategories reads back as no triggers.
     */
    override fun convertBackward(input: Task): TaskRequest =
        input.let {
            TaskRequest(
                it.id,
                it.name,
                it.description,
                it.triggers.joinToString(",", transform = CategoryNameExtractor),
                it.interruptionTriggers.joinToString(",", transform = CategoryNameExtractor),
                it.scheduleConfig.endTime,
                it.scheduleConfig.maxDuration,
                it.scheduleConfig.gap,
                it.scheduleConfig.parallelism,
                it.jobs.joinToString(",", transform = ItemValueExtractor),
                it.scheduleConfig.transportProtocol,
                it.scheduleConfig.startTime,
                it.scheduleConfig.interval,
                it.scheduleConfig.minInterval,
                it.scheduleConfig.maxInterval,
                it.scheduleConfig.retryCount,
                it.state.name,
                it.scheduleConfig.isEnabled,
                it.scheduleConfig.isBackground,
                it.scheduleConfig.isForeground,
                it.isEnabled,
                it.isPersistent,
                it.label,
                it.isNotificationEnabled,
                it.dataUsageLimits.kilobytes,
                it.dataUsageLimits.days,
                it.isScheduled,
                it.dataUsageLimits.appStatusMode.value,
                it.ids.joinToString(",", transform = StringIdentityLambda),
                it.quotaCount,
                serviceLocator.deviceLocationJsonMapper.convertForward(it.lastLocation),
                it.note)
        }

    /**
     * Blank entries are dropped, and names for which fromRawValue returns null are skipped, so "
     * ,A,Z" gives one trigger when only A resolves. Each call builds a new ArrayList.
     */
    fun parseCategories(categoryNames: String): ArrayList<TaskTrigger> =
        categoryNames.split(",").filterNot { it.isBlank() }.mapNotNullTo(ArrayList()) {
            TriggerType.fromRawValue(it)?.let { regionType ->
                serviceLocator.triggerFactory.createTrigger(regionType)
            }
        }
}
