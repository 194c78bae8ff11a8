package app.repository

// The repositories a task hands to its jobs when it runs.


class SharedJobDataRepository

class TaskStatsRepository

/** The user's privacy choices. */
interface IpInfo {
    var isGdprConsentGiven: Boolean
}
