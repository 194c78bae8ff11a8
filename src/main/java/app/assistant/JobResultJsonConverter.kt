/*
 * Serializes job results to org.json objects and parses them back, with the integer mode choosing
 * between assistant results and UDP results. Both directions start from the fields every job
 * result shares. Writing takes the object from the base mapper's toJson and adds the type-specific
 * keys. Reading calls readBaseFields and then reads those same keys. The key names written in
 * toUdpJson and toAssistantJson must match the ones read in parse and parseAssistantResult, or a
 * result will not survive a round trip.
 */
package app.assistant

import app.recipe.AssistantResult
import app.converter.AbstractJsonMapper
import app.job.JobResult
import app.json.JsonFieldReader
import app.result.UdpResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * mode is fixed at construction, and every method casts its argument to the type that mode
 * implies, so passing a UDP result to a mode-0 converter, or the reverse, throws
 * ClassCastException.
 */
class JobResultJsonConverter constructor(val mode: Int) : AbstractJsonMapper<JobResult>() {

    // Mode 0 handles assistant job results, any other mode UDP job results
    override fun convert(jobResult: Any?): Any? {
        return when (mode) {
            0 -> toAssistantJson(jobResult as AssistantJobResult)
            else -> toUdpJson(jobResult as UdpResult)
        }
    }

    override fun parse(obj: Any?): Any {
        return when (mode) {
            0 -> parseAssistantResult(obj as JSONObject)
            else -> {
                // The integer, boolean and test-name fields use the throwing getters, so a missing
                // key raises JSONException; a missing echo factor falls back to 0f.
                val baseValues = AbstractJsonMapper.readBaseFields(obj as JSONObject)
                UdpResult(
                    baseValues.resultId,
                    baseValues.taskId,
                    baseValues.taskName,
                    baseValues.jobType,
                    baseValues.dataEndpoint,
                    baseValues.timeOfResult,
                    obj.getInt("JOB_RESULT_PACKETS_SENT"),
                    obj.getInt("JOB_RESULT_PAYLOAD_SIZE"),
                    obj.getInt("JOB_RESULT_TARGET_SEND_KBPS"),
                    JsonFieldReader.readFloat("JOB_RESULT_ECHO_FACTOR", obj) ?: 0f,
                    JsonFieldReader.readString("JOB_RESULT_PROVIDER_NAME", obj),
                    JsonFieldReader.readString("JOB_RESULT_IP", obj),
                    JsonFieldReader.readString("JOB_RESULT_HOST", obj),
                    JsonFieldReader.readString("JOB_RESULT_SENT_TIMES", obj),
                    JsonFieldReader.readString("JOB_RESULT_RECEIVED_TIMES", obj),
                    JsonFieldReader.readString("JOB_RESULT_TRAFFIC", obj),
                    obj.getBoolean("JOB_RESULT_NETWORK_CHANGED"),
                    JsonFieldReader.readString("JOB_RESULT_EVENTS", obj),
                    obj.getString("JOB_RESULT_TEST_NAME")
                )
            }
        }
    }

    /**
     * Dispatches exactly like convert, but is declared to return a JSONObject rather than Any?.
     */
    override fun toJson(jobResult: JobResult): JSONObject {
        return when (mode) {
            0 -> toAssistantJson(jobResult as AssistantJobResult)
            else -> toUdpJson(jobResult as UdpResult)
        }
    }

    fun toUdpJson(udpResult: UdpResult): JSONObject {
        // super.toJson writes the shared base fields, and apply then adds the UDP keys to that
        // same object, with the string fields written through JsonFieldReader.put.
        return super.toJson(udpResult).apply {
            put("JOB_RESULT_PACKETS_SENT", udpResult.packetsSent)
            put("JOB_RESULT_PAYLOAD_SIZE", udpResult.payloadSize)
            put("JOB_RESULT_TARGET_SEND_KBPS", udpResult.targetSendKbps)
            put("JOB_RESULT_ECHO_FACTOR", udpResult.echoFactor)
            JsonFieldReader.put(this, "JOB_RESULT_PROVIDER_NAME", udpResult.providerName)
            JsonFieldReader.put(this, "JOB_RESULT_IP", udpResult.ip)
            JsonFieldReader.put(this, "JOB_RESULT_HOST", udpResult.host)
            JsonFieldReader.put(this, "JOB_RESULT_SENT_TIMES", udpResult.sentTimes)
            JsonFieldReader.put(this, "JOB_RESULT_RECEIVED_TIMES", udpResult.receivedTimes)
            JsonFieldReader.put(this, "JOB_RESULT_TRAFFIC", udpResult.traffic)
            put("JOB_RESULT_NETWORK_CHANGED", udpResult.networkChanged)
            JsonFieldReader.put(this, "JOB_RESULT_EVENTS", udpResult.events)
            put("JOB_RESULT_TEST_NAME", udpResult.testName)
        }
    }

    fun toAssistantJson(assistantJobResult: AssistantJobResult): JSONObject {
        return super.toJson(assistantJobResult).apply {
            val array = JSONArray()
            for (result in assistantJobResult.assistantResults) {
                // Each assistant result's toJson output is re-parsed from its string form, so the
                // array holds JSONObject entries that parseAssistantResult can read back with
                // getJSONObject.
                array.put(JSONObject(result.toJson().toString()))
            }
            put("ASSISTANT_JOB_RESULT", array)
            put("ASSISTANT_ENTITY_ID", assistantJobResult.entityId)
        }
    }

    companion object {

        @JvmStatic
        fun parseAssistantResult(obj: JSONObject): AssistantJobResult {
            val base = AbstractJsonMapper.readBaseFields(obj)
            // Both the result array and the entity id are required; if either is missing,
            // getJSONArray or getString throws JSONException and no result is returned.
            val assistantResultsJson = obj.getJSONArray("ASSISTANT_JOB_RESULT")
            val entityId = obj.getString("ASSISTANT_ENTITY_ID")
            val assistantResults = ArrayList<AssistantResult>()
            val len = assistantResultsJson.length()
            if (len > 0) {
                for (i in 0..len - 1) {
                    // getJSONObject sits outside the try, so an array element that is not an
                    // object throws instead of being skipped.
                    val json = assistantResultsJson.getJSONObject(i)
                    val jsonString = json.toString()
                    val assistantResult = if (jsonString.isNotEmpty() && !jsonString.isBlank()) {
                        try {
                            val jsObject = JSONObject(jsonString)
                            // A missing priority defaults to 100, but result_code is required:
                            // {"result_code": 3} becomes priority 100 with code 3, while an entry
                            // without result_code throws JSONException, which is caught below, and
                            // the entry is dropped.
                            AssistantResult(
                                jsObject.optInt("priority", 100),
                                jsObject.getInt("result_code"),
                                JsonFieldReader.readString("android_intent_uri", jsObject)
                            )
                        } catch (parseException: JSONException) {
                            // Entries that are not valid JSON are skipped
                            null
                        }
                    } else {
                        null
                    }
                    if (assistantResult != null) {
                        assistantResults.add(assistantResult)
                    }
                }
            }
            return AssistantJobResult(
                base.resultId,
                base.taskId,
                base.taskName,
                base.jobType,
                base.dataEndpoint,
                base.timeOfResult,
                assistantResults,
                entityId
            )
        }
    }
}
