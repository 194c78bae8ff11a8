/*
 * Tasks are cached in an insertion-ordered map, filled from the table on first access and kept in
 * step with every insert and delete. Scheduling stores a task, makes this repository the listener
 * of its start and interruption triggers, and queues an EXECUTE_TASK bundle whose DELAY is the
 * time left until the start. A trigger event queues the tasks that wait on that source with no
 * delay, and stops the running tasks that it interrupts.
 */
package app.repository

import android.os.Bundle
import app.bundle.putEnumValue
import app.checker.TriggerChecker
import app.config.Task
import app.converter.Converter
import app.data.TaskDataSource
import app.database.TaskRequest
import app.hub.TriggerHub
import app.task.ExecutionType
import app.task.TaskRequestTable
import app.tasks.source.TaskSource
import app.telephony.SdkSingletons
import app.trigger.Trigger
import app.trigger.TriggerCategory
import com.raltatia.sdk.data.task.JobSchedulerTaskExecutorService

/**
 * The scheduled tasks: stored through the mapper, and kept in memory with their last execution
 * times. Scheduling a task starts its triggers (their data sources report to this repository, and
 * their receivers are registered) and has JobSchedulerTaskExecutorService run it from an
 * EXECUTE_TASK bundle at its start time; a trigger event runs the tasks waiting on it at once, and
 * stops the running tasks that it interrupts.
 */
class TaskRepository(
    private val taskDataSource: TaskDataSource,
    private val taskMapper: Converter<TaskRequest, Task>,
) : TaskSource, TriggerHub.TriggerListener {
    /**
     * Null until loaded() reads the table; every access happens under this object's lock.
     */
    private var tasks: MutableMap<Long, Task>? = null

    @Synchronized
    fun getAllTasks(): List<Task> = loaded().values.toList()

    override fun tasks(): List<Task> = getAllTasks()

    /** The latest time any task ran, 0 when none has. */
    fun getLastExecutionTime(): Long = getAllTasks().maxOfOrNull { it.scheduleConfig.lastExecutionTime } ?: 0

    @Synchronized
    fun save(task: Task) {
        // A task whose id is already cached replaces that cache entry.
        taskDataSource.insert(TaskRequestTable, taskMapper.convertBackward(task))
        loaded()[task.id] = task
    }

    /** Stores the task, starts its triggers, and has it run at its start time ([trigger] asked for this). */
    fun schedule(task: Task, trigger: TriggerCategory) {
        save(task)
        startTriggers(task)
        val serviceLocator = SdkSingletons.serviceLocator
        // Milliseconds until the start, clamped so a start time in the past runs at once: start
        // 10,000 and now 12,500 give -2,500, which is sent as 0.
        val delay = task.scheduleConfig.startTime - serviceLocator.getDateTimeRepository().getCurrentTimeMillis()
        JobSchedulerTaskExecutorService.Scheduler.schedule(serviceLocator.getAppContext(), executeBundle(task, delay.coerceAtLeast(0)))
    }

    /** Schedules these tasks, as a config asks, in place of the stored tasks of the same names. */
    fun scheduleTasks(tasks: List<Task>) {
        val names = tasks.map { it.name }
        // Matches by name, not id: a stored task with the same name as a new one is unscheduled
        // and deleted first, so its triggers and pending run stop.
        for (old in getAllTasks().filter { it.name in names }) {
            unschedule(old)
            // Table and cache are changed under one lock, so other callers never see them
            // disagree.
            synchronized(this) {
                taskDataSource.delete(TaskRequestTable, "id", old.id)
                loaded().remove(old.id)
            }
        }
        tasks.forEach { schedule(it, TriggerCategory.RESCHEDULE_TASK_COMMAND_TRIGGER) }
    }

    /** Schedules every stored task again, for [trigger]. */
    fun emit(trigger: TriggerCategory) {
        // Each task is saved again as well, so every row is rewritten.
        getAllTasks().forEach { schedule(it, trigger) }
    }

    /** Starts the triggers of every stored task again. */
    fun refreshTriggers() = getAllTasks().forEach(::startTriggers)

    /** Cancels the task's pending run and stops its running jobs; the run starts none of its later jobs. */
    fun stopTask(task: Task) {
        JobSchedulerTaskExecutorService.Scheduler.cancel(SdkSingletons.serviceLocator.getAppContext(), executeBundle(task, 0))
        SdkSingletons.serviceLocator.runningTaskStream().remove(task)
        // Each job is told the task's name and id.
        task.jobs.forEach { it.stop(task.name, task.id) }
    }

    /** Cancels every task's pending run and stops listening to their triggers. */
    fun unscheduleAllTasks() = getAllTasks().forEach(::unschedule)

    private fun unschedule(task: Task) {
        val registrar = SdkSingletons.serviceLocator.getBroadcastRegistrar()
        stopTask(task)
        (task.triggers + task.interruptionTriggers).forEach {
            // Clearing the listener stops a source that is still registered from reaching
            // onTriggered.
            it.source.listener = null
            registrar.unregister(it)
        }
    }

    /**
     * A trigger's event: the tasks that wait on [source] run now, when their triggers say so; a
     * running task whose stop trigger on [source] is met stops, as STOP_TASK stops it.
     */
    override fun onTriggered(source: Trigger) {
        val context = SdkSingletons.serviceLocator.getAppContext()
        // Sources are compared by identity, so only the Trigger objects that startTriggers
        // registered match, not equal copies.
        getAllTasks().filter { task -> task.triggers.any { it.source === source } }
            .forEach { JobSchedulerTaskExecutorService.Scheduler.schedule(context, executeBundle(it, 0)) }
        val checker = TriggerChecker()
        // Only running tasks are checked; a stop trigger must be on this source, and the checker
        // must find it met.
        SdkSingletons.serviceLocator.runningTaskStream().current().map { it.first }
            .filter { task -> task.interruptionTriggers.any { it.source === source && checker.isTriggered(task, listOf(it)) } }
            .forEach(::stopTask)
    }

    private fun startTriggers(task: Task) {
        val registrar = SdkSingletons.serviceLocator.getBroadcastRegistrar()
        (task.triggers + task.interruptionTriggers).forEach {
            // Replaces any earlier listener on the source, so each source reports to a single
            // listener.
            it.source.listener = this
            registrar.register(it)
        }
    }

    private fun executeBundle(task: Task, delay: Long) = Bundle().apply {
        putEnumValue("EXECUTION_TYPE", ExecutionType.EXECUTE_TASK)
        putLong("TASK_ID", task.id)
        putLong("DELAY", delay)
    }

    /**
     * Loads on the first call and serves the cache after that, and its callers hold the lock. The
     * LinkedHashMap keeps the table's order for getAllTasks.
     */
    private fun loaded(): MutableMap<Long, Task> = tasks ?: taskDataSource.selectAll(TaskRequestTable)
        .map { taskMapper.convertForward(it) }.associateByTo(LinkedHashMap()) { it.id }.also { tasks = it }
}
