/*
 * TaskStream holds task and trigger pairs in a copy-on-write list, so readers and writers on
 * different threads need no lock.
 */
package app.tasks.source

import app.config.Task
import java.util.concurrent.CopyOnWriteArrayList

/** Gives the SDK's tasks. */
interface TaskSource {
    fun tasks(): List<Task>
}

/** A live list of tasks, each with the trigger that put it there ("manual" for a task run by hand). */
class TaskStream {
    private val entries = CopyOnWriteArrayList<Pair<Task, String>>()

    fun add(task: Task, trigger: String) {
        entries.add(task to trigger)
    }

    fun remove(task: Task) {
        // Removes every entry with this task's id, whatever its trigger; add keeps duplicates.
        entries.removeAll { it.first.id == task.id }
    }

    fun current(): List<Pair<Task, String>> = entries.toList()
}
