package app.converter

import aa.ConnectionInfoItem
import aa.ConnectionInfoJobResult
import app.mapper.FlushConnectionInfoJobResultItemMapper
import g5.JsonFieldReader
import org.json.JSONArray
import org.json.JSONObject

class FlushConnectionInfoResultMapper(
    private val itemMapper: FlushConnectionInfoJobResultItemMapper
) : AbstractJsonMapper<ConnectionInfoJobResult>() {

    override fun toJson(input: ConnectionInfoJobResult): JSONObject {
        val obj = super.toJson(input)

        val arr = JSONArray()

        input.g.forEach {
            arr.put(it.h())
        }

        return obj.apply {
            put("CONNECTION_INFO_ITEMS", arr)
        }
    }

    override fun fromJson(input: JSONObject): ConnectionInfoJobResult {
        val job = readBaseFields(input)

        val jsonArrayContent = JsonFieldReader.g("CONNECTION_INFO_ITEMS", input)
        val items = mutableListOf<ConnectionInfoItem>()

        if (jsonArrayContent != null) {
            // The field is read back as text and parsed again, so a missing field gives an empty
            // item list rather than an error.
            val arr = JSONArray(jsonArrayContent)
            for (i in 0 until arr.length()) {
                // Each element is taken as a string and re-parsed into an object before the item
                // mapper sees it.
                val itemObj = JSONObject(arr.getString(i))
                val item = itemMapper.fromJson(itemObj)
                items.add(item)
            }
        }

        return ConnectionInfoJobResult(
            job.a, job.b, job.c, job.d, job.e, job.f, items
        )
    }
}
