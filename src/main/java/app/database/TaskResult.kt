package app.database

/** A job result as stored: its ids, when it was stored, its job type and task, and its JSON text. */
data class TaskResult(
    val resultId: Long,
    val taskId: Long,
    val timestamp: Long,
    val jobType: String,
    val taskName: String,
    val data: String,
)
