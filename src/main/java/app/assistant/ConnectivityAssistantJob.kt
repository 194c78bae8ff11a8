package app.assistant

import app.converter.JobResultToJsonMapper
import app.ids.JobIdFactory
import app.job.BaseJob
import app.repository.DateTimeRepository
import app.throughput.JobType
import android.app.Application
import android.content.Context
import android.content.Intent
import org.json.JSONObject
import java.util.UUID

/**
 *
 * This job is a meta-job: it does not run its own measurements but evaluates the results of the
 * other jobs of the same task against the configured recipes, and this job only handles the evaluation logic.
 *
 *
 */
class ConnectivityAssistantJob(
    private val assistant: AssistantComponents,
    private val dateTimeRepository: DateTimeRepository,
    context: Application,
    assistantJobToBroadcastMapper: JobResultMapper,
    jobIdFactory: JobIdFactory
) : BaseJob(jobIdFactory) {

    private val context: Context = context
    private val jobResultMapper: JobResultToJsonMapper<Any?, Any?> =
        assistantJobToBroadcastMapper
    private val jobType = JobType.CONNECTIVITY_ASSISTANT.name
    private lateinit var connectivityCheckResult: AssistantJobResult

    override fun getJobType(): String = jobType

    override fun executeJob(jobRunId: Long, taskName: String, dataEndpoint: String, disableRepetition: Boolean) {
        super.executeJob(jobRunId, taskName, dataEndpoint, disableRepetition)

        // The run id is passed as the task id, so only job results stored under this run are
        // evaluated.
        val result = assistant.evaluateRecipes(jobRunId)

        val resultId = jobId
        // Each run replaces the previous result, and the entity id is a fresh random UUID every
        // time.
        connectivityCheckResult = AssistantJobResult(
            resultId,
            jobRunId,
            taskName,
            jobType,
            dataEndpoint,
            dateTimeRepository.getCurrentTimeMillis(),
            result,
            UUID.randomUUID().toString()
        )

        val jsonResult = jobResultMapper.map(connectivityCheckResult) as JSONObject

        // send broadcast
        sendResultBroadcast(context, jsonResult, taskName)

        onFinish(taskName, jobRunId)
        listener?.onResult(jobType, connectivityCheckResult)
    }

    /**
     * Sends a broadcast containing the result of the completed Connectivity Assistant job.
     *
     * @param context The context whose application context is used to send the broadcast.
     * @param jobResult The result of the job as JSON.
     * @param taskName The name of the task that generated this result.
     *
     * The broadcast includes the JSON-formatted result and the task name as extras using the action
     * "sdk.assistant.action.new_result_received". It is protected by the permission
     * "<package name>.assistant.RECEIVE_BROADCAST_PERMISSION".
     */
    private fun sendResultBroadcast(context: Context, jobResult: JSONObject, taskName: String) {
        val intent = Intent().apply {
            action = "sdk.assistant.action.new_result_received"
            putExtra("ASSISTANT_RESULT", jobResult.toString())
            putExtra("ASSISTANT_TASK_NAME", taskName)
        }
        // Without an application context the broadcast is skipped; completion and the listener
        // callback still run.
        val applicationContext = context.applicationContext ?: return
        // Only receivers holding this package-scoped permission are delivered the intent.
        applicationContext.sendBroadcast(intent, "${context.packageName}.assistant.RECEIVE_BROADCAST_PERMISSION")
    }
}
