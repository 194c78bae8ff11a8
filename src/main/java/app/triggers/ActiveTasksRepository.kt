/*
 * Merges the current contents of three task streams into one list of TaskInfo.
 */
package app.triggers

import app.data.TaskDataSource
import app.tasks.mapping.JobResultTaskInfoMapper
import app.tasks.mapping.TaskInfo
import app.tasks.mapping.TaskInfoMapper
import app.tasks.source.TaskStream

/** The tasks that are running, scheduled or giving results now, from the task executor's streams. */
class ActiveTasksRepository(
    val taskDataSource: TaskDataSource,
    private val taskInfoMapper: TaskInfoMapper,
    private val jobResultTaskInfoMapper: JobResultTaskInfoMapper,
    private val runningTaskStream: TaskStream,
    private val scheduledTaskStream: TaskStream,
    private val jobResultStream: TaskStream,
) {
    /**
     * The order is running, then scheduled, then job results. Running and scheduled tasks go
     * through taskInfoMapper with a label naming their stream, while job results use their own
     * mapper with no label. No duplicates are removed, so a task found in two streams appears
     * twice.
     */
    fun queryActive(): List<TaskInfo> =
        runningTaskStream.current().map { taskInfoMapper.map(it, "currently_running_tasks") } +
            scheduledTaskStream.current().map { taskInfoMapper.map(it, "scheduled_tasks") } +
            jobResultStream.current().map { jobResultTaskInfoMapper.map(it) }
}
