/*
 * Turns task requests into Task objects. createTask maps the request's schedule input, builds its
 * jobs by name through JobFactory and builds its start and stop triggers through TriggerFactory.
 * It then hands the repositories and settings given to the factory to every Task it builds.
 * taskForTaskType reuses createTask with a built-in request for a single job, and afterwards swaps
 * in the caller's id and schedule.
 */
package app.converter

import app.config.DataUsageLimits
import app.config.Task
import app.connection.ConnectionInfo
import app.job.BaseJob
import app.repository.ConfigRepository
import app.connection.ConnectionRepository
import app.repository.DateTimeRepository
import app.repository.PrivacyRepository
import app.repository.JobResultRepository
import app.repository.LocationRepository
import app.repository.SharedJobDataRepository
import app.repository.TaskStatsRepository
import app.request.ScheduleConfigInput
import app.request.TaskRequest
import app.schedule.ScheduleConfig
import app.settings.LocationSettings
import app.throughput.JobFactory
import app.trigger.TriggerFactory

class TaskFactory(
    val dateTimeRepository: DateTimeRepository,
    val triggerFactory: TriggerFactory,
    val jobFactory: JobFactory,
    val jobResultRepository: JobResultRepository,
    scheduleConfigMapper: ScheduleConfigMapper,
    val sharedJobDataRepository: SharedJobDataRepository,
    val privacyRepository: PrivacyRepository,
    val systemStatus: LocationSettings,
    val taskNetworkStatsCollectorFactory: ConnectionInfo,
    val taskStatsRepository: TaskStatsRepository,
    val configRepository: ConfigRepository,
    val locationRepository: LocationRepository,
    val connectionRepository: ConnectionRepository,
) {
    /**
     * Stored under the mapper interface type, although the constructor takes the concrete
     * ScheduleConfigMapper.
     */
    val scheduleConfigMapper: JobResultToJsonMapper<ScheduleConfigInput, ScheduleConfig> = scheduleConfigMapper

    fun createTask(taskRequest: TaskRequest): Task {
        // An Int hash plus Long millis gives a Long id, so a name hashing to 5 at time 1000 gets
        // 1005. Two requests with the same name in the same millisecond get the same id.
        val id = (taskRequest.name.hashCode() + System.currentTimeMillis())
        val name = taskRequest.name
        val description = taskRequest.description
        val scheduleConfig: ScheduleConfig = scheduleConfigMapper.map(taskRequest.scheduleConfig)
        // Unknown job names are dropped, so this list can be shorter than jobNames or empty.
        val jobs: MutableList<BaseJob> = setupJobs(taskRequest)
        val startTrigger = triggerFactory.createTriggers(taskRequest.startTriggers)
        // Start and stop triggers come from the same factory; the stop triggers become
        // interruptionTriggers on the Task.
        val endTrigger = triggerFactory.createTriggers(taskRequest.stopTriggers)
        val isEnabled = taskRequest.isEnabled
        val isPersistent = taskRequest.isPersistent
        val label = taskRequest.label
        // limits feeds three Task fields: kilobytes becomes quotaInKb, days becomes quotaInDays,
        // and appStatusMode keeps its name.
        val limits = taskRequest.limits
        val isScheduled = taskRequest.isScheduled
        val ids: List<String> = (taskRequest.ids)
        // count ends up as quotaCount in the Task.
        val count = taskRequest.count
        val note = taskRequest.note

        return Task(
            id = id,
            name = name,
            description = description,
            triggers = startTrigger,
            interruptionTriggers = endTrigger,
            scheduleConfig = scheduleConfig,
            jobs = jobs,
            jobResultRepository = jobResultRepository,
            sharedJobDataRepository = sharedJobDataRepository,
            privacyRepository = privacyRepository,
            systemStatus = systemStatus,
            taskNetworkStatsCollectorFactory = taskNetworkStatsCollectorFactory,
            taskStatsRepository = taskStatsRepository,
            configRepository = configRepository,
            locationRepository = locationRepository,
            connectionRepository = connectionRepository,
            isEnabled = isEnabled,
            isPersistent = isPersistent,
            label = label,
            quotaInKb = limits.kilobytes,
            quotaInDays = limits.days,
            appStatusMode = limits.appStatusMode,
            isScheduled = isScheduled,
            ids = ids,
            quotaCount = count,
            note = note,
        )
    }

    /**
     * A task of this type running the one job, under the given id and schedule, with no triggers:
     * null when the factory knows no job of that name.
     */
    fun taskForTaskType(taskId: Long, taskType: String, jobName: String, schedule: ScheduleConfig): Task? {
        // A minimal request that uses taskType as name, description and label and lists jobName as
        // its only job. It has empty trigger lists and a placeholder schedule input, which is
        // replaced below.
        val request = TaskRequest(
            taskType, taskType, ScheduleConfigInput("", 0, 0, 0, 0, true, false), listOf(jobName), ArrayList(),
            ArrayList(), true, false, taskType, DataUsageLimits(), true, emptyList(), 0, "",
        )
        // An empty job list means JobFactory did not know jobName, so null is returned. Otherwise
        // copy keeps everything createTask built but replaces the time-based id and the
        // placeholder schedule.
        return createTask(request).takeIf { it.jobs.isNotEmpty() }?.copy(id = taskId, scheduleConfig = schedule)
    }

    private fun setupJobs(taskRequest: TaskRequest): MutableList<BaseJob> {
        val jobs = mutableListOf<BaseJob>()
        // The order of jobNames is kept, and a repeated name gives one job for each time it
        // appears.
        for (jobName in taskRequest.jobNames) {
            jobFactory.createJob(jobName, taskRequest.name)
                ?.let { jobs.add(it) }
        }
        return jobs
    }
}
