package app.repository

import app.job.JobResult
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

// The repositories a task hands to its jobs when it runs.


/** The results a task's jobs have given, by task id, for the task's later jobs to read. */
class SharedJobDataRepository {
    private val jobResults = ConcurrentHashMap<Long, MutableList<JobResult>>()

    fun addJobResult(taskId: Long, result: JobResult) {
        jobResults.getOrPut(taskId) { CopyOnWriteArrayList() }.add(result)
    }

    fun getJobResults(taskId: Long): Collection<JobResult>? = jobResults[taskId]?.toList()
}

class TaskStatsRepository

/** The user's privacy choices. */
interface IpInfo {
    var isGdprConsentGiven: Boolean
}
