/*
 * Pairs the base fields with the name of the trigger that started the task. The constructor takes
 * time of result third, ahead of task name, job type and endpoint.
 */
package app.result

import app.job.JobResult

/** The scheduler-info job's result: the trigger that started the task. */
data class SchedulerInfoResult(
    private val id: Long,
    private val taskId: Long,
    private val timeOfResult: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    val triggerType: String,
) : JobResult() {
    /**
     * Getters return the stored values.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult

    companion object {
        /**
         * Returns a copy with only the id changed. It is usable from Java as a static call.
         */
        @JvmStatic
        fun withResultId(result: SchedulerInfoResult, resultId: Long) = result.copy(id = resultId)
    }
}
