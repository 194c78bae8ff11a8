package diagnostics.report

import app.telephony.SubscriptionListener
import app.triggers.AppVisibilityRepository
import app.crash.CrashReporter
import java.util.LinkedList
import java.util.concurrent.Executor
import app.repository.ConfigRepository
import app.repository.DateTimeRepository
import app.repository.TaskRepository

/**
 * Listens for subscription changes and keeps pending throwables in a queue guarded by its own lock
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
    : SubscriptionListener {

    private val lock = Any()
    private val throwableQueue = LinkedList<Throwable>()
    /**
     * A subscription change triggers no work in this queue.
     */
    override fun onSubscriptionChanged() {
    }
}
