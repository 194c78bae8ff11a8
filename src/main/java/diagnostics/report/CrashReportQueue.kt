package diagnostics.report

import app.telephony.LogListener
import app.triggers.AppVisibilityRepository
import app.crash.CrashReporter
import java.util.LinkedList
import java.util.concurrent.Executor
import app.repository.ConfigRepository
import app.repository.DateTimeRepository
import app.repository.TaskRepository

/**
 * Listens for logged lines and keeps pending throwables in a queue guarded by its own lock
 * object.
 */
internal class CrashReportQueue(
    dirPath: String,
    executor: Executor,
    dateTimeRepository: DateTimeRepository,
    configRepository: ConfigRepository,
    appVisibilityRepository: AppVisibilityRepository,
    taskRepository: TaskRepository,
    crashReporter: CrashReporter
)
    : LogListener {

    private val lock = Any()
    private val throwableQueue = LinkedList<Throwable>()
    /**
     * A logged line triggers no work in this queue.
     */
    override fun onLog() {
    }
}
