package app.throughput

import app.job.BaseJob

/** Creates a task's jobs by their type names. */
class JobFactory {
    /** The job of this type for the task, or null when no job of that name is known. */
    fun createJob(jobName: String, taskName: String): BaseJob? =
        when (JobType.fromName(jobName)) {
            else -> null
        }
}
