package app.job

/** A job of a task. Its type name is the id under which the task store keeps it. */
abstract class BaseJob {
    abstract fun getJobType(): String

    val id: String get() = getJobType()
}
