/*
 * Converts a connection-info job result to and from JSON. AbstractJsonMapper handles the shared
 * base fields, and the injected item mapper converts each item. toJson appends the items as a
 * nested array under CONNECTION_INFO_ITEMS. fromJson reads that field as a string and parses it
 * back into items.
 */
package app.converter

import app.result.ConnectionInfoItem
import app.result.ConnectionInfoJobResult
import app.mapper.ConnectionResultJsonMapper
import app.json.JsonFieldReader
import org.json.JSONArray
import org.json.JSONObject

class FlushConnectionInfoResultMapper(
    private val itemMapper: ConnectionResultJsonMapper
) : AbstractJsonMapper<ConnectionInfoJobResult>() {

    override fun toJson(input: ConnectionInfoJobResult): JSONObject {
        val obj = super.toJson(input)

        val arr = JSONArray()

        input.items.forEach {
            arr.put(itemMapper.toJson(it))
        }

        return obj.apply {
            put("CONNECTION_INFO_ITEMS", arr)
        }
    }

    override fun fromJson(input: JSONObject): ConnectionInfoJobResult {
        val job = readBaseFields(input)

        // When readString returns null, the loop is skipped and the result carries an empty item
        // list.
        val jsonArrayContent = JsonFieldReader.readString("CONNECTION_INFO_ITEMS", input)
        val items = mutableListOf<ConnectionInfoItem>()

        if (jsonArrayContent != null) {
            val arr = JSONArray(jsonArrayContent)
            for (i in 0 until arr.length()) {
                val itemObj = JSONObject(arr.getString(i))
                val item = itemMapper.fromJson(itemObj)
                items.add(item)
            }
        }

        return ConnectionInfoJobResult(
            job.resultId, job.taskId, job.taskName, job.jobType, job.dataEndpoint, job.timeOfResult, items
        )
    }
}
