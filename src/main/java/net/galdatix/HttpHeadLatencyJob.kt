/*
 * executeJob resets the collected results, makes this job the tester's listener and starts the
 * tester on the configured endpoints. Every success or failure callback appends one entry.
 * onComplete packs the entries into one result and reports it.
 */
package net.galdatix

import app.ids.JobIdFactory
import app.job.BaseJob
import app.repository.ConfigRepository
import app.repository.DateTimeRepository
import app.result.HttpHeadLatencyResult
import app.throughput.JobType

/** The HTTP HEAD latency job: measures each configured endpoint with a [LatencyTester]. */
class HttpHeadLatencyJob(
    private val tester: LatencyTester,
    private val configRepository: ConfigRepository,
    private val dateTimeRepository: DateTimeRepository,
    jobIdFactory: JobIdFactory,
) : BaseJob(jobIdFactory), LatencyTester.Listener {
    private val jobType = JobType.HTTP_HEAD_LATENCY.name
    private val results = ArrayList<HeadLatencyResult>()

    override fun getJobType(): String = jobType

    override fun executeJob(taskId: Long, taskName: String, dataEndpoint: String, isManualExecution: Boolean) {
        super.executeJob(taskId, taskName, dataEndpoint, isManualExecution)
        // Cleared first, so a rerun of the same job object does not carry the previous pass's
        // entries.
        results.clear()
        tester.listener = this
        tester.test(configRepository.config.testConfig.httpHeadLatencyEndpoints)
    }

    override fun onSuccess(result: HeadLatencyResult) {
        results.add(result)
    }

    override fun onFailure(result: HeadLatencyResult) {
        results.add(result)
    }

    /**
     * toList copies the entries, so the reported result keeps them even if a later run clears
     * results. onFinish runs before the listener is told.
     */
    override fun onComplete() {
        val result = HttpHeadLatencyResult(
            jobId, taskId, taskName, jobType, dataEndpoint, dateTimeRepository.getCurrentTimeMillis(), results.toList(),
        )
        onFinish(taskName, taskId)
        listener?.onResult(jobType, result)
    }
}
