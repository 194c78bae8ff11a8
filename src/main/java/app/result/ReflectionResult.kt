/*
 * Records the app, SDK and Android version codes, client version, cohort, report config revision,
 * id and hash, plus the reflection text the job produced. androidSdk is held as a String here,
 * whereas DailyResult holds it as an Int.
 */
package app.result

import app.job.JobResult

/** The reflection job's result: the app's and SDK's versions and config, and the reflection text. */
data class ReflectionResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
    val appVersionCode: String,
    val dcVersionCode: String,
    val dbVersionCode: Int,
    val androidVersion: String,
    val androidSdk: String,
    val clientVersionCode: Long,
    val cohortId: String,
    val reportConfigRevision: Int,
    val reportConfigId: Int,
    val configHash: String,
    val reflection: String,
) : JobResult() {
    /**
     * Getters return the private constructor values.
     */
    override fun getResultId() = id
    override fun getTaskId() = taskId
    override fun getTaskName() = taskName
    override fun getJobType() = jobType
    override fun getDataEndpoint() = dataEndpoint
    override fun getTimeOfResult() = timeOfResult

    companion object {
        /**
         * Returns a copy with only the id changed.
         */
        @JvmStatic
        fun withResultId(result: ReflectionResult, resultId: Long) = result.copy(id = resultId)
    }
}
