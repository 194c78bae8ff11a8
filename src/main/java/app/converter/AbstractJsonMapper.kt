/*
 * The base of every job-result JSON mapper. toJson writes the six base fields through
 * writeBaseFields, which then lets the result append its own keys. fromJson, reverseMap and parse
 * form a fallback chain: by default fromJson calls reverseMap, reverseMap calls parse, and parse
 * throws. So a subclass that overrides none of them can't read JSON. readBaseFields is the shared
 * reader that concrete fromJson overrides use to rebuild the base fields.
 */
package app.converter

import app.job.JobResult
import org.json.JSONObject

/**
 * Base of the job-result JSON mappers. [toJson] writes the six base fields and then the result's
 * own [JobResult.appendToJson]; subclasses add their keys. A subclass reads a result back by
 * overriding [fromJson], [reverseMap] or [parse]; each of these falls back to the next.
 */
abstract class AbstractJsonMapper<T : JobResult> {

    /**
     * Subclasses call super and then add their own keys on top.
     */
    open fun toJson(input: T): JSONObject = writeBaseFields(input)

    /**
     * Because of erasure the cast to T isn't checked here, so a wrong type fails later, where the
     * caller uses the value as T.
     */
    @Suppress("UNCHECKED_CAST")
    open fun fromJson(input: JSONObject): T = reverseMap(input) as T

    /**
     * parse must return a JobResult; another type makes this cast throw ClassCastException.
     */
    open fun reverseMap(input: JSONObject): JobResult = parse(input) as JobResult

    /**
     * With no override anywhere in the chain, fromJson ends here and throws, naming the mapper
     * class.
     */
    open fun parse(obj: Any?): Any? =
        throw UnsupportedOperationException("${javaClass.simpleName} does not read JSON")

    /**
     * An untyped entry to toJson; input of another type fails when toJson first uses it as T.
     */
    @Suppress("UNCHECKED_CAST")
    open fun convert(jobResult: Any?): Any? = toJson(jobResult as T)

    /** The six base fields of a stored result, in the order every result constructor takes them. */
    data class BaseFields(
        val resultId: Long,
        val taskId: Long,
        val taskName: String,
        val jobType: String,
        val dataEndpoint: String,
        val timeOfResult: Long,
    )

    companion object {
        const val ID = "id"
        const val TASK_ID = "task_id"
        const val TASK_NAME = "task_name"
        const val JOB_TYPE = "job_type"
        const val DATA_ENDPOINT = "data_endpoint"
        const val TIME_OF_RESULT = "time_of_result"

        // The result's appendToJson runs after the base keys, so a key it writes with the same
        // name replaces the base value.
        @JvmStatic
        fun writeBaseFields(result: JobResult): JSONObject = JSONObject().apply {
            put(ID, result.resultId)
            put(TASK_ID, result.taskId)
            put(TASK_NAME, result.taskName)
            put(JOB_TYPE, result.jobType)
            put(DATA_ENDPOINT, result.dataEndpoint)
            put(TIME_OF_RESULT, result.timeOfResult)
            result.appendToJson(this)
        }

        // Every field is required: a missing id or name makes getLong or getString throw
        // JSONException.
        @JvmStatic
        fun readBaseFields(input: JSONObject): BaseFields = BaseFields(
            input.getLong(ID),
            input.getLong(TASK_ID),
            input.getString(TASK_NAME),
            input.getString(JOB_TYPE),
            input.getString(DATA_ENDPOINT),
            input.getLong(TIME_OF_RESULT),
        )
    }
}
