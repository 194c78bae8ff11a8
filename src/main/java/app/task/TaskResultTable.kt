/*
 * Maps TaskResult rows of the task_results table to and from ContentValues, using the schema given
 * to DatabaseTable.
 */
package app.task

import android.content.ContentValues
import android.database.Cursor
import app.database.TaskResult

/** The job results waiting for upload, one row per TaskResult. */
object TaskResultTable : DatabaseTable<TaskResult>(
    "task_results",
    listOf(
        "result_id" to "INTEGER PRIMARY KEY", "task_id" to "INTEGER", "timestamp" to "INTEGER", "job_type" to "TEXT",
        "task_name" to "TEXT", "data" to "TEXT",
    )
) {
    /**
     * Reads by position, not by name: the cursor's columns must come in the schema's order, with
     * result_id first and data last.
     */
    override fun read(cursor: Cursor) = TaskResult(
        cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)
    )

    override fun write(row: TaskResult) = ContentValues().apply {
        put("result_id", row.resultId); put("task_id", row.taskId); put("timestamp", row.timestamp)
        put("job_type", row.jobType); put("task_name", row.taskName); put("data", row.data)
    }
}
