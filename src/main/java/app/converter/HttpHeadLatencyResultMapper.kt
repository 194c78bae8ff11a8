/*
 * Converts an HTTP HEAD latency result to and from JSON. AbstractJsonMapper handles the base
 * fields, and the injected item mapper converts each latency entry. The entries travel as one
 * string under http_head_latencies, which fromJson parses back into an array of objects.
 */
package app.converter

import app.result.HttpHeadLatencyResult
import app.json.HttpHeadLatencyItemMapper
import net.galdatix.HeadLatencyResult
import org.json.JSONArray
import org.json.JSONObject

class HttpHeadLatencyResultMapper(
    private val itemMapper: HttpHeadLatencyItemMapper
) : AbstractJsonMapper<HttpHeadLatencyResult>() {

    override fun toJson(input: HttpHeadLatencyResult): JSONObject {
        val json = super.toJson(input)

        val latenciesArr = JSONArray()
        input.latencies.forEach {
            val itemJson = itemMapper.toJson(it)
            latenciesArr.put(itemJson)
        }
        json.put("http_head_latencies", latenciesArr.toString()) // Stored as a JSON string, not a nested array

        return json
    }

    override fun fromJson(input: JSONObject): HttpHeadLatencyResult {
        val jr = readBaseFields(input)

        // optString yields an empty string for a missing key, so the blank check below leaves
        // itemsList empty instead of failing to parse.
        val itemsContent = input.optString("http_head_latencies")
        val itemsList = mutableListOf<HeadLatencyResult>()

        if (!itemsContent.isNullOrBlank()) {
            val array = JSONArray(itemsContent)
            for (i in 0 until array.length()) {
                val itemObj = array.getJSONObject(i)
                itemsList.add(itemMapper.fromJson(itemObj))
            }
        }

        return HttpHeadLatencyResult(
            jr.resultId, jr.taskId, jr.taskName, jr.jobType, jr.dataEndpoint, jr.timeOfResult, itemsList
        )
    }
}
