package app.repository

import app.config2.Task
import app.converter.Converter
import app.data.TaskDataSource
import app.database.TaskRequest
import app.task.TaskRequestTable

/** The scheduled tasks: stored through the mapper, and kept in memory with their last execution times. */
class TaskRepository(
    private val taskDataSource: TaskDataSource,
    private val taskMapper: Converter<TaskRequest, Task>,
) {
    private var tasks: MutableMap<Long, Task>? = null

    @Synchronized
    fun getAllTasks(): List<Task> = loaded().values.toList()

    /** The latest time any task ran, 0 when none has. */
    fun getLastExecutionTime(): Long = getAllTasks().maxOfOrNull { it.scheduleConfig.lastExecutionTime } ?: 0

    @Synchronized
    fun save(task: Task) {
        taskDataSource.insert(TaskRequestTable, taskMapper.convertBackward(task))
        loaded()[task.id] = task
    }

    private fun loaded(): MutableMap<Long, Task> = tasks ?: taskDataSource.selectAll(TaskRequestTable)
        .map { taskMapper.convertForward(it) }.associateByTo(LinkedHashMap()) { it.id }.also { tasks = it }
}
