package app.repository

// The repositories a task hands to its jobs when it runs.

class JobResultRepository

/** What a task's jobs learn and keep for its other jobs: the host and address each task reached. */
class SharedJobDataRepository {
    val hosts = java.util.concurrent.ConcurrentHashMap<Long, String>()
    val ips = java.util.concurrent.ConcurrentHashMap<Long, String>()

    fun saveHost(host: String?, taskId: Long) {
        if (host != null) hosts[taskId] = host
    }

    fun saveIp(ip: String?, taskId: Long) {
        if (ip != null) ips[taskId] = ip
    }
}

class TaskStatsRepository

/** The user's privacy choices. */
interface IpInfo {
    var isGdprConsentGiven: Boolean
}
