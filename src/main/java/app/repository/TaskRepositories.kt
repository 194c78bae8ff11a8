/*
 * Per-task state in concurrent maps keyed by task id, so jobs on different threads can add and
 * read results and network details without locking.
 */
package app.repository

import app.job.JobResult
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

// The repositories a task hands to its jobs when it runs.


/** The results a task's jobs have given, by task id, for the task's later jobs to read. */
class SharedJobDataRepository {
    private val jobResults = ConcurrentHashMap<Long, MutableList<JobResult>>()

    fun addJobResult(taskId: Long, result: JobResult) {
        // The list is created on the task's first result, and the copy-on-write list lets adds run
        // while another thread reads.
        jobResults.getOrPut(taskId) { CopyOnWriteArrayList() }.add(result)
    }

    /**
     * Returns a copy, or null when the task has no results yet.
     */
    fun getJobResults(taskId: Long): Collection<JobResult>? = jobResults[taskId]?.toList()

    /** The host and address that the task's video test reached. */
    val hosts = ConcurrentHashMap<Long, String>()
    val ips = ConcurrentHashMap<Long, String>()

    fun saveHost(host: String?, taskId: Long) {
        // A null host is ignored and an earlier one kept, while a later non-null host replaces it.
        if (host != null) hosts[taskId] = host
    }

    fun saveIp(ip: String?, taskId: Long) {
        if (ip != null) ips[taskId] = ip
    }
}

class TaskStatsRepository

/** The user's privacy choices. */
interface PrivacyRepository {
    var isGdprConsentGiven: Boolean
}
