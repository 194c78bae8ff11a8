/*
 * Holds the outcome of one assistant job run as a JobResult. The task and job identity fields back
 * the JobResult getters, while the assistant result list and entity id are written into JSON by
 * appendToJson. withResultId makes a copy with a new result id, and equals, hashCode and toString
 * compare, hash and print all eight fields.
 */
package app.assistant

import app.job.JobResult
import app.recipe.AssistantResult
import org.json.JSONArray
import org.json.JSONObject

data class  AssistantJobResult(
    private val id: Long,
    private val taskId: Long,
    private val taskName: String,
    private val jobType: String,
    private val dataEndpoint: String,
    private val timeOfResult: Long,
    val assistantResults: List<AssistantResult>,
    val entityId: String,
) : JobResult() {

    override fun getResultId(): Long = id
    override fun getJobType(): String = jobType
    override fun getTaskId(): Long = taskId
    override fun getTaskName(): String = taskName
    override fun getTimeOfResult(): Long = timeOfResult
    override fun getDataEndpoint(): String = dataEndpoint
    override fun appendToJson(jsonObject: JSONObject) {
        // Array aus JSONObjects
        val jsonArray = JSONArray().apply {
            // Each result's toJson text is parsed again into a new JSONObject, so that text must
            // be a JSON object or the constructor throws JSONException.
            assistantResults.forEach { result ->
                put(JSONObject(result.toJson().toString()))
            }
        }

        // An empty result list still writes an empty array under this key.
        jsonObject.put("ASSISTANT_JOB_RESULT", jsonArray)

        jsonObject.put("ASSISTANT_ENTITY_ID", entityId)
    }

    companion object {
        @JvmStatic
        fun withResultId(result: AssistantJobResult, resultId: Long): AssistantJobResult {
            return AssistantJobResult(
                id = resultId,
                taskId = result.taskId,
                taskName = result.taskName,
                jobType = result.jobType,
                dataEndpoint = result.dataEndpoint,
                timeOfResult = result.timeOfResult,
                assistantResults = result.assistantResults,
                entityId = result.entityId
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssistantJobResult) return false

        if (id != other.id) return false
        if (taskId != other.taskId) return false
        if (taskName != other.taskName) return false
        if (jobType != other.jobType) return false
        if (dataEndpoint != other.dataEndpoint) return false
        if (timeOfResult != other.timeOfResult) return false
        // List equality is element by element, so it relies on AssistantResult's own equals.
        if (assistantResults != other.assistantResults) return false
        if (entityId != other.entityId) return false

        return true
    }

    /**
     * Hashes the fields in the same order that equals compares them, so equal objects always get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + taskId.hashCode()
        result = 31 * result + taskName.hashCode()
        result = 31 * result + jobType.hashCode()
        result = 31 * result + dataEndpoint.hashCode()
        result = 31 * result + timeOfResult.hashCode()
        result = 31 * result + assistantResults.hashCode()
        result = 31 * result + entityId.hashCode()
        return result
    }

    override fun toString(): String {
        return "AssistantJobResult(" +
                "id=$id, " +
                "taskId=$taskId, " +
                "taskName=$taskName, " +
                "jobType=$jobType, " +
                "dataEndpoint=$dataEndpoint, " +
                "timeOfResult=$timeOfResult, " +
                "assistantResults=$assistantResults, " +
                "entityId=$entityId" +
                ")"
    }

}
