/*
 * Value object identifying a scheduled job by id, name and schedule config, with equality and
 * hashing over all three fields so instances work as set members or map keys.
 */
package jobs.schedule

import app.config.Task
import app.schedule.ScheduleConfig

class JobScheduleData(
    val jobId: Long,
    val jobName: String,
    val schedule: ScheduleConfig
) {
    constructor(task: Task) : this(task.id, task.name, task.scheduleConfig)

    override fun hashCode(): Int {
        val jobIdHash = jobId.hashCode()
        // Folds the fields in with multiplier 31: an id hash of 1 and a name hash of 2 give 33,
        // before the schedule hash is added.
        val jobNameHash = 31 * jobIdHash + jobName.hashCode()
        return 31 * jobNameHash + schedule.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is JobScheduleData) return false

        if (jobId != other.jobId) return false
        if (jobName != other.jobName) return false
        if (schedule != other.schedule) return false

        return true
    }

    override fun toString(): String {
        return "JobScheduleData(id=$jobId, name=$jobName, schedule=$schedule)"
    }


}
