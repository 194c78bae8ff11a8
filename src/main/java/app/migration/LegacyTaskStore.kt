/*
 * Bundles the data source, task converter and table that LegacyMigration reads scheduled tasks
 * from; the data source also serves as the lock.
 */
package app.migration

import app.config.Task
import app.data.TaskDataSource
import app.converter.Converter
import app.task.DatabaseTable
import app.database.TaskRequest

internal class LegacyTaskStore(
    val dataSource: TaskDataSource,
    val taskMapper: Converter<TaskRequest, Task>,
    val scheduledTasksTable: DatabaseTable<TaskRequest>
)
