/*
 * Turns a stream entry, a task paired with its trigger, into a TaskInfo that keeps only the task's
 * name, a category and that trigger.
 */
package app.tasks.mapping

import app.config.Task

/** What the active-task query tells of a task: its name, its list, and the trigger that put it there. */
data class TaskInfo(val name: String, val category: String, val trigger: String)

/** A task of a stream as a TaskInfo of that stream's category. */
class TaskInfoMapper {
    fun map(entry: Pair<Task, String>, category: String) = TaskInfo(entry.first.name, category, entry.second)
}

/** A task whose job results are streaming, as a TaskInfo. */
class JobResultTaskInfoMapper {
    /**
     * The category is always tasks_with_results.
     */
    fun map(entry: Pair<Task, String>) = TaskInfo(entry.first.name, "tasks_with_results", entry.second)
}
