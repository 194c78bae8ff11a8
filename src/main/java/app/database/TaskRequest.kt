package app.database

import app.schedule.TransportProtocol

/** A task as the task store keeps it: one row of the tasks table, lists comma-joined. */
data class TaskRequest(
    val id: Long,
    val name: String,
    val description: String,
    val categories: String,
    val otherCategories: String,
    val endTime: Long,
    val maxDuration: Long,
    val gap: Long,
    val parallelism: Int,
    val jobIds: String,
    val transportProtocol: TransportProtocol,
    val startTime: Long,
    val interval: Long,
    val minInterval: Long,
    val maxInterval: Long,
    val retryCount: Int,
    val state: String,
    val isEnabled: Boolean,
    val isBackground: Boolean,
    val isForeground: Boolean,
    val isActive: Boolean,
    val isPaused: Boolean,
    val deviceId: String,
    val isNotificationEnabled: Boolean,
    val dataLimitKilobytes: Long,
    val dataLimitDays: Long,
    val isAssistantAllowed: Boolean,
    val assistantMode: Int,
    val tags: String,
    val version: Int,
    val deviceLocationJson: String,
    val notes: String,
)
